/*
 * Registers seven fragment classes as constants, none marked as drawer screens, and maps a class
 * back to its constant. The lookup compares Class.toString strings and returns HomeFrag as the
 * fallback.
 */
package com.galdador.oner.enums;

import app.about.BuyFragment;
import app.about.CollectFragment;
import app.about.HomeFragment;
import app.about.HotFrag;
import app.about.PreferArticleFragment;
import app.about.SubsFragment;

import com.galdador.oner.ui.HotRankListFrag;

public enum TabFrag {
    HomeFrag(HomeFragment.class, false),
    SubsSectionFrag(SubsFragment.class, false),
    PreferArticleFrag(PreferArticleFragment.class, false),
    HotFrag(HotFrag.class, false),
    HotRankListFrag(HotRankListFrag.class, false),
    BuyFrag(BuyFragment.class, false),
    CollectFrag(CollectFragment.class, false),
    ;

    TabFrag(Class<?> cls, boolean isDrawer) {
        this.cls = cls;
        this.isDrawer = isDrawer;
    }

    public Class<?> getCls() {
        return cls;
    }

    public String getVal() {
        return getCls().toString();
    }

    public boolean isDrawer() {
        return isDrawer;
    }

    /**
     * This lookup covers only the seven classes listed here, so a fragment registered only in
     * RemFrag resolves to HomeFrag. A null argument throws at currCls.toString().
     */
    public static TabFrag getFrag(Class<?> currCls) {
        for (TabFrag frag : TabFrag.values()) {
            if (frag.getVal().equals(currCls.toString())) {
                return frag;
            }
        }

        return HomeFrag;
    }

    public Class<?> cls = null;
    public boolean isDrawer = false;
}
