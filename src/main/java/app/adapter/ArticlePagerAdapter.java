/*
 * Supplies a ViewPager with one ArticleFragment per entry of a typed linked list, turning
 * whichever bean type the list holds into a common set of article fields. getItem reads the list's
 * generic type to choose which bean accessors to call, then builds a fragment and hands it those
 * fields along with the shared header view, listeners and pager fragment. instantiateItem and
 * destroyItem keep the caller's fragments list in step with the pages the base class holds, and
 * clearFragments removes every tracked fragment at once. getItemPosition lets a data change move
 * or drop pages by looking up each fragment's extra data in the item list.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.galdador.oner.enums.from.ArticleFragFrom;
import com.galdador.oner.interfaces.ArticleIntActWithViewPagerListener;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.model.load.BuyHisPubUnitListItem;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.HomePromoListItem;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.model.load.PreferArticleItem;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.util.common.GenericLinkedList;

import app.about.ArticleFragment;
import app.about.ArticlePagerFragment;

import java.util.List;

public class ArticlePagerAdapter <T> extends FragmentStatePagerAdapter {

    /**
     * Backing data for the pager: its size is the page count and its generic type decides how
     * getItem reads each entry.
     */
    public GenericLinkedList<T> items;
    public View headerView;
    public FragmentManager fragmentManager;
    public int fragmentType;
    public ArticleIntActWithViewPagerListener pagerListener;
    public ArticleListener articleListener;
    public ArticlePagerFragment fragConfig;

    /**
     * Reaches fragments only when the list holds search results; it starts empty so that other
     * lists never send a keyword.
     */
    public String searchKeyword = "";

    /**
     * The caller supplies this list and keeps a reference to it, so it sees fragments added in
     * instantiateItem and removed in destroyItem and clearFragments.
     */
    public List<ArticleFragment> fragments;


    public ArticlePagerAdapter(View headerView, FragmentManager fragmentManager, int fragmentType, GenericLinkedList<T> items, List<ArticleFragment> fragments, ArticleIntActWithViewPagerListener pagerListener, ArticleListener articleListener, ArticlePagerFragment fragConfig) {
        super(fragmentManager);

        // Resets the priority of whichever thread runs this constructor to the platform default.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

        this.headerView = headerView;
        this.fragmentManager = fragmentManager;
        this.fragmentType = fragmentType;
        this.items = items;
        this.fragments = fragments;
        this.pagerListener = pagerListener;
        this.articleListener = articleListener;
        this.fragConfig = fragConfig;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    /**
     * The base class detaches the fragment first, then the fragment is dropped from tracking so
     * clearFragments does not try to remove a page the pager has already let go.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(object);
    }

    @Override
    public int getCount() {
        // Pages map one to one onto items, so an empty list gives an empty pager.
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Every field starts empty, so a list type that matches no branch below still yields a
        // fragment, with null data and empty strings.
        String pub_id = "", pub_unit = "", section_title = "", article_id = "", article_title = "", article_date = "", article_image = "";
        // Shadows the field of the same name. Only the search-result branch copies the field into
        // it, so every other list type sends an empty keyword.
        String searchKeyword = "";

        // The branches test this class in order, and the first whose bean class is this type or a
        // subclass of it wins. A new bean type needs its own branch here, or it falls through to
        // the empty defaults.
        Class<T> type = items.getGenericType();
        Object data = null;
        if(type.isAssignableFrom(HomeItem.TopicBean.class)) {
            data = (HomeItem.TopicBean) items.get(position);
            pub_id = ((HomeItem.TopicBean)data).getPub_id();
            pub_unit = ((HomeItem.TopicBean)data).getPub_unit();
            article_id = ((HomeItem.TopicBean)data).getArticle_id();
            article_title = ((HomeItem.TopicBean)data).getArticle_title();
            article_date = ((HomeItem.TopicBean)data).getArticle_date();
            article_image = ((HomeItem.TopicBean)data).getArticle_image();

            String idTest = "HomeItem.TopicBean " + pub_unit + " " + article_title + " " + article_id;
        }
        else if(type.isAssignableFrom(HomeItem.HotBean.class)) {
            data = (HomeItem.HotBean) items.get(position);
            pub_id = ((HomeItem.HotBean)data).getPub_id();
            pub_unit = ((HomeItem.HotBean)data).getPub_unit();
            article_id = ((HomeItem.HotBean)data).getArticle_id();
            article_title = ((HomeItem.HotBean)data).getArticle_title();
            article_date = ((HomeItem.HotBean)data).getArticle_date();
            article_image = ((HomeItem.HotBean)data).getArticle_image();

            String idTest = "HomeItem.HotBean " + pub_unit + " " + article_title + " " + article_id;
        }
        else if(type.isAssignableFrom(HomeSectionListItem.SectionBean.class)) {
            data = (HomeSectionListItem.SectionBean) items.get(position);
            pub_id = ((HomeSectionListItem.SectionBean)data).getPub_id();
            pub_unit = ((HomeSectionListItem.SectionBean)data).getPub_unit();
            section_title = ((HomeSectionListItem.SectionBean)data).getSection_title();
            article_id = ((HomeSectionListItem.SectionBean)data).getArticle_id();
            article_title = ((HomeSectionListItem.SectionBean)data).getArticle_title();
            article_date = ((HomeSectionListItem.SectionBean)data).getArticle_date();
            article_image = ((HomeSectionListItem.SectionBean)data).getArticle_image();
        }
        else if(type.isAssignableFrom(BuyHisOrderDateItem.DataBean.class)) {
            data = (BuyHisOrderDateItem.DataBean) items.get(position);
            pub_id = ((BuyHisOrderDateItem.DataBean)data).getPub_id();
            pub_unit = ((BuyHisOrderDateItem.DataBean)data).getPub_unit();
            article_id = ((BuyHisOrderDateItem.DataBean)data).getArticle_id();
            article_title = ((BuyHisOrderDateItem.DataBean)data).getArticle_title();
            article_date = ((BuyHisOrderDateItem.DataBean)data).getArticle_date();
            article_image = ((BuyHisOrderDateItem.DataBean)data).getArticle_image();
        }
        else if(type.isAssignableFrom(BuyHisPubUnitListItem.DataBean.class)) {
            data = (BuyHisPubUnitListItem.DataBean) items.get(position);
            pub_id = ((BuyHisPubUnitListItem.DataBean)data).getPub_id();
            pub_unit = ((BuyHisPubUnitListItem.DataBean)data).getPub_unit();
            article_id = ((BuyHisPubUnitListItem.DataBean)data).getArticle_id();
            article_title = ((BuyHisPubUnitListItem.DataBean)data).getArticle_title();
            article_date = ((BuyHisPubUnitListItem.DataBean)data).getArticle_date();
            article_image = ((BuyHisPubUnitListItem.DataBean)data).getArticle_image();
        }
        else if(type.isAssignableFrom(HomePromoListItem.PromoBean.ArticleBean.class)) {
            data = (HomePromoListItem.PromoBean.ArticleBean) items.get(position);
            pub_id = ((HomePromoListItem.PromoBean.ArticleBean)data).getPub_id();
            pub_unit = ((HomePromoListItem.PromoBean.ArticleBean)data).getPub_unit();
            article_id = ((HomePromoListItem.PromoBean.ArticleBean)data).getArticle_id();
            article_title = ((HomePromoListItem.PromoBean.ArticleBean)data).getArticle_title();
            article_date = ((HomePromoListItem.PromoBean.ArticleBean)data).getArticle_date();
            article_image = ((HomePromoListItem.PromoBean.ArticleBean)data).getArticle_image();
        }
        else if (type.isAssignableFrom(PreferArticleItem.PreferBean.class)) {
            data = (PreferArticleItem.PreferBean) items.get(position);
            pub_id = ((PreferArticleItem.PreferBean)data).getPub_id();
            pub_unit = ((PreferArticleItem.PreferBean)data).getPub_unit();
            article_id = ((PreferArticleItem.PreferBean)data).getArticle_id();
            article_title = ((PreferArticleItem.PreferBean)data).getArticle_title();
            article_date = ((PreferArticleItem.PreferBean)data).getArticle_date();
            article_image = ((PreferArticleItem.PreferBean)data).getArticle_image();
        }
        else if (type.isAssignableFrom(SubsSectionListItem.SubsBean.class)) {
            data = (SubsSectionListItem.SubsBean) items.get(position);
            pub_id = ((SubsSectionListItem.SubsBean)data).getPub_id();
            pub_unit = ((SubsSectionListItem.SubsBean)data).getPub_unit();
            article_id = ((SubsSectionListItem.SubsBean)data).getArticle_id();
            article_title = ((SubsSectionListItem.SubsBean)data).getArticle_title();
            article_date = ((SubsSectionListItem.SubsBean)data).getArticle_date();
            article_image = ((SubsSectionListItem.SubsBean)data).getArticle_image();
        }
        else if (type.isAssignableFrom(HotItem.DayBean.class)) {
            data = (HotItem.DayBean) items.get(position);
            pub_id = ((HotItem.DayBean)data).getPub_id();
            pub_unit = ((HotItem.DayBean)data).getPub_unit();
            article_id = ((HotItem.DayBean)data).getArticle_id();
            article_title = ((HotItem.DayBean)data).getArticle_title();
            article_date = ((HotItem.DayBean)data).getArticle_date();
            article_image = ((HotItem.DayBean)data).getArticle_image();
        }
        else if (type.isAssignableFrom(HotItem.WeekBean.class)) {
            data = (HotItem.WeekBean) items.get(position);
            pub_id = ((HotItem.WeekBean)data).getPub_id();
            pub_unit = ((HotItem.WeekBean)data).getPub_unit();
            article_id = ((HotItem.WeekBean)data).getArticle_id();
            article_title = ((HotItem.WeekBean)data).getArticle_title();
            article_date = ((HotItem.WeekBean)data).getArticle_date();
            article_image = ((HotItem.WeekBean)data).getArticle_image();
        }
        else if (type.isAssignableFrom(HotItem.MonthBean.class)) {
            data = (HotItem.MonthBean) items.get(position);
            pub_id = ((HotItem.MonthBean)data).getPub_id();
            pub_unit = ((HotItem.MonthBean)data).getPub_unit();
            article_id = ((HotItem.MonthBean)data).getArticle_id();
            article_title = ((HotItem.MonthBean)data).getArticle_title();
            article_date = ((HotItem.MonthBean)data).getArticle_date();
            article_image = ((HotItem.MonthBean)data).getArticle_image();
        }
        else if (type.isAssignableFrom(CollectRestoreItem.DataBean.class)) {
            data = (CollectRestoreItem.DataBean) items.get(position);
            pub_id = ((CollectRestoreItem.DataBean)data).getPub_id();
            pub_unit = ((CollectRestoreItem.DataBean)data).getPub_unit();
            article_id = ((CollectRestoreItem.DataBean)data).getArticle_id();
            article_title = ((CollectRestoreItem.DataBean)data).getArticle_title();
            article_date = ((CollectRestoreItem.DataBean)data).getArticle_date();
            article_image = ((CollectRestoreItem.DataBean)data).getArticle_image();
        }
        else if (type.isAssignableFrom(SearchRstItem.DataBean.class)) {
            data = (SearchRstItem.DataBean) items.get(position);
            pub_id = ((SearchRstItem.DataBean)data).getPub_id();
            pub_unit = ((SearchRstItem.DataBean)data).getPub_unit();
            article_id = ((SearchRstItem.DataBean)data).getArticle_id();
            article_title = ((SearchRstItem.DataBean)data).getArticle_title();
            article_date = ((SearchRstItem.DataBean)data).getArticle_date();
            article_image = ((SearchRstItem.DataBean)data).getArticle_image();

            // The search keyword is attached here so the fragment can work with the term the
            // results came from.
            searchKeyword = this.searchKeyword;
        }

        // A new fragment is built on every call; the base class calls getItem only when it holds
        // no live fragment for the position, and then restores any saved state onto the new one.
        ArticleFragment fragment = (ArticleFragment) ArticleFragment.newInstance();

        // ArticleFragFrom.Normal marks every fragment from this adapter the same way, whatever
        // list it came from.
        fragment.putArticleArgs(data, fragmentType, pub_id, pub_unit, section_title, article_id, article_title, article_date, article_image, searchKeyword, ArticleFragFrom.Normal);
        fragment.setNavigationTargets(headerView, pagerListener, articleListener, fragConfig);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The cast assumes every page this pager shows was created by getItem.
        ArticleFragment f = (ArticleFragment)object;
        Object tag = f.getExtraData();
        // indexOf compares the fragment's extra data against the current items. A found index
        // tells the pager where the page now sits: an item moved from 3 to 1 returns 1. A removed
        // item gives -1, which returns POSITION_NONE, so the pager destroys that page and asks
        // getItem again.
        int index = items.indexOf(tag);
        if(index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fragment is appended only if it is not already tracked, since the base class may hand
        // back a fragment it already holds for this position.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // keep track of the created fragment
        if (!fragments.contains(createdFragment))
            fragments.add( (ArticleFragment)createdFragment );

        return createdFragment;
    }

    /**
     * Removes all tracked fragments from the fragment manager in one transaction, and empties the
     * list before committing.
     */
    public void clearFragments() {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        for( Fragment f : fragments )
            trans.remove( f );

        fragments.clear();
        // commitAllowingStateLoss lets this run even after the host has saved its state, at the
        // cost that the removal may not survive a state restore.
        trans.commitAllowingStateLoss();
    }
}
