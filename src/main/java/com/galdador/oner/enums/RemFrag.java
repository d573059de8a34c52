/*
 * Registers fragment classes as named constants, each tagged with whether it is a drawer screen,
 * and maps a class back to its constant. getFrag compares the string form of each registered class
 * with that of the class given and returns HomeFrag when none matches. Constants from UnLoginFrag
 * onward are marked as drawer screens, and those before it are not.
 */
package com.galdador.oner.enums;

import app.about.ServRuleFrag;
import app.about.ArticleFragment;
import app.about.ArticlePagerFragment;
import app.about.BuyFragment;
import app.about.BuyHisFragment;
import app.about.BuyHisPubListFragment;
import app.about.BuyRentHisFragment;
import app.about.CollectFragment;
import app.about.ErrorFragment;
import app.about.FaqFragment;
import app.about.ForgotFragment;
import app.about.GenderBirthFragment;
import app.about.HomeFragment;
import app.about.HomePromoListFragment;
import app.about.HomePromoMoreListFragment;
import app.about.HomeSectionListFragment;
import app.about.HotFrag;
import app.about.LoginStepFragment;
import app.about.PreferArticleFragment;
import app.about.RegistFragment;
import app.about.ResetPwdFragment;
import app.about.RewardFragment;
import app.about.SearchFragment;
import app.about.SectionsFragment;
import app.about.SettFragment;
import app.about.SubsAddFragment;
import app.about.SubsDelFragment;
import app.about.SubsFragment;
import app.about.SubsSectionListFragment;
import app.about.SubsSectionListFragment2;
import app.about.SubsSectionListFragment3;
import app.about.TopupRecFragment;
import app.about.UnLoginFragment;

import com.galdador.oner.ui.ArticleCommentFrag;

/**
 * Declaration order matters to getFrag: the first constant whose class matches wins, so a class
 * listed twice would resolve to the earlier entry.
 */
public enum RemFrag {
    HomeFrag(HomeFragment.class, false),
    SubsSectionFrag(SubsFragment.class, false),
    SubsSectionListFrag(SubsSectionListFragment.class, false),
    SubsAddFrag(SubsAddFragment.class, false),
    SubsDelFrag(SubsDelFragment.class, false),
    PreferArticleFrag(PreferArticleFragment.class, false),
    HotFrag(HotFrag.class, false),
    BuyFrag(BuyFragment.class, false),
    /**
     * NoticeListFrag and HomeChannelListFrag are bound to the numbered section-list fragments 3
     * and 2. SubsSectionListFrag uses the unnumbered one.
     */
    NoticeListFrag(SubsSectionListFragment3.class, false),
    CollectFrag(CollectFragment.class, false),
    SearchFrag(SearchFragment.class, false),
    HomePromoListFrag(HomePromoListFragment.class, false),
    HomePromoMoreListFrag(HomePromoMoreListFragment.class, false),
    HomeListFrag(HomeSectionListFragment.class, false),
    HomeChannelListFrag(SubsSectionListFragment2.class, false),
    ArticleFrag(ArticleFragment.class, false),
    ArticleViewPagerFrag(ArticlePagerFragment.class, false),
    /**
     * The constant shares its simple name with the imported class it wraps. The class literal
     * still refers to the type, because a .class suffix can only follow a type name.
     */
    ArticleCommentFrag(ArticleCommentFrag.class, false),
    StepFrag_1(GenderBirthFragment.class, false),
    StepFrag_2(SectionsFragment.class, false),
    StepFrag_3(LoginStepFragment.class, false),
    UnLoginFrag(UnLoginFragment.class, true),
    ForgotFrag(ForgotFragment.class, true),
    ResetPwdFrag(ResetPwdFragment.class, true),
    RegistFrag(RegistFragment.class, true),
    BuyHisFrag(BuyHisFragment.class, true),
    TopupRecFrag(TopupRecFragment.class, true),
    BuyHisPubListFrag(BuyHisPubListFragment.class, true),
    SettFrag(SettFragment.class, true),
    RewardFrag(RewardFragment.class, true),
    ServRuleFrag(ServRuleFrag.class, true),
    FaqFrag(FaqFragment.class, true),
    ErrFrag(ErrorFragment.class, true),
    BuyRentHisFrag(BuyRentHisFragment.class, true),
    ;

    RemFrag(Class<?> cls, boolean isDrawer) {
        this.cls = cls;
        this.isDrawer = isDrawer;
    }

    public Class<?> getCls() {
        return cls;
    }

    /**
     * Class.toString gives "class " or "interface " followed by the fully qualified name, so two
     * classes with the same simple name in different packages produce different strings.
     */
    public String getVal() {
        return getCls().toString();
    }

    public boolean isDrawer() {
        return isDrawer;
    }

    /**
     * A null argument throws NullPointerException at currCls.toString(). An unregistered class
     * falls back to HomeFrag rather than signalling a miss, so callers cannot tell a genuine
     * HomeFrag from an unknown class.
     */
    public static RemFrag getFrag(Class<?> currCls) {
        for (RemFrag frag : RemFrag.values()) {
            if (frag.getVal().equals(currCls.toString())) {
                return frag;
            }
        }

        return HomeFrag;
    }

    /**
     * These fields are public and non-final, and the getters return them directly.
     */
    public Class<?> cls = null;
    public boolean isDrawer = false;
}
