/*
 * Lets a caller holding only a list class, plus a HotTab or RentStatus where needed, find the
 * table and MethodName for saving its images. Each getSaveParam overload reports through two
 * CallByRef holders instead of a return value. When nothing matches, the holders are left
 * untouched. The class-only overload scans the constants in declaration order and stops at the
 * first fit. The HotTab and RentStatus overloads choose among the ranking and purchase-history
 * constants directly, because those classes appear under more than one table.
 */
package com.galdador.oner.enums;

import app.about.ArticleFragment;
import app.about.HomePromoListFragment;
import app.about.SearchFragment;
import app.about.SubsSectionListFragment;
import app.about.SubsSectionListFragment2;
import app.about.SubsSectionListFragment3;

import app.adapter.ArticlePromoAdapter;
import app.adapter.BuyHisBuyAdapter;
import app.adapter.BuyHisOrderDateAdapter;
import app.adapter.BuyHisPubUnitAdapter;
import app.adapter.CollectAdapter;
import app.adapter.FeaturedHeadPagerAdapter;
import app.adapter.HomeSectionListAdapter;
import app.adapter.HomeTopicPagerAdapter;
import app.adapter.HotAdapter;
import app.adapter.HotRankAdapter;
import app.adapter.PreferArticleAdapter;
import app.adapter.PromoAdapter;
import app.adapter.PromoListAdapter;
import app.adapter.PromoMoreListAdapter;
import app.adapter.PublicationListAdapter;
import app.adapter.RelaArticleAdapter;
import app.adapter.RentOrderDateAdapter;
import app.adapter.SearchResultAdapter;
import app.adapter.SectionAdapter;
import app.adapter.SubsHeadPagerAdapter;
import app.adapter.SubsSectionAdapter;
import app.adapter.SubsSectionAdapter2;
import app.adapter.SubsSectionListAdapter;
import app.adapter.SubsSectionListAdapter2;
import app.adapter.TopicListHeadAdapter;

import com.galdador.oner.adapter.HomeChannelAdpt;
import com.util.common.CallByRef;

/**
 * Each constant ties a list class to the image table name and MethodName used to save its images.
 * Table names repeat, so several classes share one table; for example, seven constants use
 * SubsSectionList.
 */
public enum ListImg {
    // article content
    ArticleFrag(ArticleFragment.class, "Article", MethodName.setArticleImg),
    /**
     * Declaration order matters: the class-only getSaveParam takes the first constant whose class
     * fits, so a class listed again further down never reaches its later entries through it.
     */
    ArticlePromoAdpt(ArticlePromoAdapter.class, "Article_RelaPromo", MethodName.setArticlePromoImg),
    ArticleRelaAdpt(RelaArticleAdapter.class, "Article_RelaArticle", MethodName.setArticleRelaImg),
    // home section list
    HomeSection(SearchFragment.class, "HomeSection",
            MethodName.setHomeSectionImg),
    // promo home list
    HomePromoAdpt(PromoAdapter.class,"HomePromo", MethodName.setHomePromoImg),
    /**
     * Uses the same HomeSection table and setHomeSectionImg as the HomeSection constant above, so
     * SectionAdapter and SearchFragment images share one table.
     */
    HomeSectionAdpt(SectionAdapter.class,"HomeSection",MethodName.setHomeSectionImg),
    /**
     * setHotImg is also paired with the three ranking tables near the end, so one MethodName
     * covers four tables.
     */
    HomeHotAdpt(HotAdapter.class,"HomeHot",MethodName.setHomeHotImg),
    HomeChannelAdpt(HomeChannelAdpt.class,"HomeChannelSubsList",MethodName.setHomeChannelSubsListImg),
    SubsSectionAdpt(SubsSectionAdapter.class,"SubsSection",MethodName.setSubsSectionImg)
    ,SubsListHeadViewPagerAdpt(SubsHeadPagerAdapter.class,"SubsSectionList",MethodName.setSubsSectionListImg)
    , SubsSectionListAdpt(SubsSectionListAdapter.class,"SubsSectionList",MethodName.setSubsSectionListImg)
    , SubsSectionListAdpt2(SubsSectionListAdapter2.class,"SubsSectionList",MethodName.setSubsSectionListImg)
    , HomeChannelListAdpt(SubsSectionAdapter2.class,"SubsSectionList",MethodName.setSubsSectionListImg)
    , PreferArticleListAdpt(PreferArticleAdapter.class,"FeaturedList",MethodName.setFeaturedListImg)

    ,HomeSectionListAdpt(HomeSectionListAdapter.class, "HomeSectionList", MethodName.setHomeSectionListImg)
    ,HomePromoListAdpt(PromoListAdapter.class, "HomePromoList", MethodName.setHomePromoListImg)// promo home full list
    ,HomePromoMoreListAdpt(PromoMoreListAdapter.class, "HomePromo", MethodName.setHomePromoImg)// promo more
    , HomePromoListFrag(HomePromoListFragment.class, "HomePromoList", MethodName.setHomePromoListImg)
    , HomeChannelListFrag(SubsSectionListFragment2.class, "SubsSectionList", MethodName.setSubsSectionListImg)
    , SubsSectionListFrag(SubsSectionListFragment.class, "SubsSectionList", MethodName.setSubsSectionListImg)
    , NoticeListFrag(SubsSectionListFragment3.class, "SubsSectionList", MethodName.setSubsSectionListImg)
    , HomeViewPagerAdpt(HomeTopicPagerAdapter.class,"HomeTopic",MethodName.setHomeTopicImg)
    , HomeListHeadViewPagerAdpt(TopicListHeadAdapter.class,"HomeSectionList",MethodName.setHomeSectionListImg)
    // buy history for top up user
    /******start BuyHisFrag for top up user******/
    ,BuyHisAdpt_Buy(BuyHisBuyAdapter.class,"BuyHisOrderDate_Buy",MethodName.setBuyHisOrderDateImg)
    ,BuyHisAdpt_Rent(RentOrderDateAdapter.class,"BuyHisOrderDate_Rent",MethodName.setBuyHisOrderDateImg)
    /******end BuyHisFrag for top up user******/
    // buy history for monthly rent user
    /******start BuyHisFrag for monthly rent user******/
    ,BuyHisAdpt_orderDate_Buy(BuyHisOrderDateAdapter.class, "BuyHisOrderDate_Buy", MethodName.setBuyHisOrderDateImg)
    ,BuyHisAdpt_orderDate_Rent(BuyHisOrderDateAdapter.class, "BuyHisOrderDate_Rent", MethodName.setBuyHisOrderDateImg)
    ,BuyHisAdpt_pubUnit_Buy(BuyHisPubUnitAdapter.class,"BuyHisPubUnit_Buy",MethodName.setBuyHisPubUnitImg)
    ,BuyHisAdpt_pubUnit_Rent(BuyHisPubUnitAdapter.class,"BuyHisPubUnit_Rent",MethodName.setBuyHisPubUnitImg)
    ,BuyHisPubListHeadViewPagerAdpt_Buy(FeaturedHeadPagerAdapter.class,"BuyHisPubUnitList_Buy",MethodName.setBuyHisPubUnitListImg)
    ,BuyHisPubListHeadViewPagerAdpt_Rent(FeaturedHeadPagerAdapter.class,"BuyHisPubUnitList_Rent",MethodName.setBuyHisPubUnitListImg)
    ,BuyHisPubListAdpt_Buy(PublicationListAdapter.class,"BuyHisPubUnitList_Buy",MethodName.setBuyHisPubUnitListImg)
    ,BuyHisPubListAdpt_Rent(PublicationListAdapter.class,"BuyHisPubUnitList_Rent",MethodName.setBuyHisPubUnitListImg)
    /******end BuyHisFrag for monthly rent user******/
    // ranking
    ,HotRankListAdpt_Day(HotRankAdapter.class,"Hot_Day",MethodName.setHotImg)
    ,HotRankListAdpt_Week(HotRankAdapter.class,"HotWeek",MethodName.setHotImg)
    ,HotRankListAdpt_Month(HotRankAdapter.class,"HotMonth",MethodName.setHotImg)
    ,CollectAdpt(CollectAdapter.class,"CollectList",MethodName.setCollectListImg)
    , SearchRstListAdpt(SearchResultAdapter.class,"Search",MethodName.setSearchListImg)

    ;

    /**
     * Compared with Class.isAssignableFrom, so in the class-only lookup a constant also matches
     * subclasses of this class.
     */
    public Class<?> cls;
    public String tableName;
    /**
     * Several tables share one MethodName; for example, setBuyHisOrderDateImg serves both
     * BuyHisOrderDate_Buy and BuyHisOrderDate_Rent.
     */
    public MethodName methodName;

    ListImg(Class<?> cls, String tableName, MethodName methodName) {
        this.cls = cls;
        this.tableName = tableName;
        this.methodName = methodName;
    }

    /**
     * Sets both holders from the first constant, in declaration order, whose class is cls or a
     * supertype of it, then stops. Paired entries therefore resolve to the earlier one: for
     * BuyHisOrderDateAdapter it never reaches BuyHisAdpt_orderDate_Rent, and for HotRankAdapter
     * never the Week or Month entries. With no match, the holders keep what the caller put in
     * them.
     */
    public static void getSaveParam(Class<?> cls, CallByRef<String> tableName, CallByRef<MethodName> methodName) {
        for (ListImg imgTableNameMethod : ListImg.values()
                ) {
            // True when cls equals the constant's class or extends or implements it; the two
            // overloads below test the other way round.
            if (imgTableNameMethod.getCls().isAssignableFrom(cls)) {
                tableName.set(imgTableNameMethod.getTableName());
                methodName.set(imgTableNameMethod.getMethodName());
                break;
            }
        }

    }

    public Class<?> getCls() {
        return cls;
    }

    public MethodName getMethodName() {
        return methodName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Resolves the ranking tables, which the class-only lookup never reaches past Hot_Day. For a
     * class that fails the test below, it returns at once and leaves both holders untouched.
     * Otherwise the tab picks one of three tables and methodName becomes setHotImg; for example,
     * (HotRankAdapter.class, MONTH) gives "HotMonth". A null tab makes the switch throw
     * NullPointerException.
     */
    public static void getSaveParam(Class<?> cls, HotTab tab, CallByRef<String> tableName, CallByRef<MethodName> methodName) {
        // The test is cls.isAssignableFrom(HotRankAdapter.class), so a subclass of HotRankAdapter
        // returns here while a supertype such as Object.class continues.
        if (!cls.isAssignableFrom(HotRankAdapter.class)) return;
        // Each of the three HotTab constants has a case, so tableName is always set once the
        // switch is reached.
        switch (tab) {
            case DAY:
                tableName.set(ListImg.HotRankListAdpt_Day.getTableName());
                break;
            case WEEK:
                tableName.set(ListImg.HotRankListAdpt_Week.getTableName());
                break;
            case MONTH:
                tableName.set(ListImg.HotRankListAdpt_Month.getTableName());
                break;
        }
        methodName.set(MethodName.setHotImg);
    }
    /**
     * Resolves purchase-history tables in two independent steps, using the same holders. The first
     * step covers the top-up user adapters and ignores rentStatus. The second covers the monthly
     * rent user adapters and picks the Buy or Rent table from rentStatus. Both steps match cls
     * when it is the listed adapter or a supertype of it. For example,
     * (BuyHisPubUnitAdapter.class, RentStatus.Buy) gives BuyHisPubUnit_Buy with
     * setBuyHisPubUnitImg.
     */
    public static void getSaveParam(Class<?> cls, RentStatus rentStatus, CallByRef<String> tableName, CallByRef<MethodName> methodName){
        if (cls.isAssignableFrom(BuyHisBuyAdapter.class)) {
            tableName.set(BuyHisAdpt_Buy.getTableName());
            methodName.set(MethodName.setBuyHisOrderDateImg);
        } else if (cls.isAssignableFrom(RentOrderDateAdapter.class)) {
            tableName.set(BuyHisAdpt_Rent.getTableName());
            methodName.set(MethodName.setBuyHisOrderDateImg);
        }

        // Runs whether or not the first step matched; a cls that fits both steps, such as
        // Object.class, ends with this step's table because its set comes last.
        if (cls.isAssignableFrom(BuyHisOrderDateAdapter.class)) {
            // Any rentStatus other than Buy, null included, selects the Rent table.
            if (rentStatus == RentStatus.Buy) {
                tableName.set(BuyHisAdpt_orderDate_Buy.getTableName());
            } else {
                tableName.set(BuyHisAdpt_orderDate_Rent.getTableName());
            }
            methodName.set(MethodName.setBuyHisOrderDateImg);
        } else if (cls.isAssignableFrom(BuyHisPubUnitAdapter.class)) {
            if (rentStatus == RentStatus.Buy) {
                tableName.set(BuyHisAdpt_pubUnit_Buy.getTableName());
            } else {
                tableName.set(BuyHisAdpt_pubUnit_Rent.getTableName());
            }
            methodName.set(MethodName.setBuyHisPubUnitImg);
        } else if (cls.isAssignableFrom(FeaturedHeadPagerAdapter.class) || cls.isAssignableFrom(PublicationListAdapter.class)) {
            if (rentStatus == RentStatus.Buy) {
                tableName.set(BuyHisPubListAdpt_Buy.getTableName());
            } else {
                tableName.set(BuyHisPubListAdpt_Rent.getTableName());
            }
            methodName.set(MethodName.setBuyHisPubUnitListImg);
        }

    }
}
