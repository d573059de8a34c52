/*
 * Describes the seven bottom-bar tabs. Each constant ties together a position, a view id, a title
 * string and two icons, and answers icon and color queries for its selected or unselected state.
 * getCurrentTabId turns a tapped view id back into a constant. Each constant also carries a
 * mutable re-download flag. Enum constants are single instances, so that flag is shared by all
 * code holding the same tab.
 */
package com.galdador.oner.config;

import android.content.Context;

import com.galdador.oner.R;
import com.util.common.PageUtil;

/**
 * Bottom tabs. BaseTabActivity.onClickTab switches on the ordinal, so the order is fixed.
 * tabId is the bar item's id in layout_tab.
 */
public enum TAB {
    HomeTab(0, R.id.tab0, R.string.tab0, R.drawable.icon_drawer_home, R.drawable.icon_drawer_home),
    SubsTab(1, R.id.tab1, R.string.tab1, R.drawable.icon_drawer_star, R.drawable.icon_drawer_star),
    FeaturedTab(2, R.id.tab2, R.string.tab2, R.drawable.icon_drawer_flash, R.drawable.icon_drawer_flash),
    HotTab(3, R.id.tab3, R.string.tab3, R.drawable.icon_drawer_hot, R.drawable.icon_drawer_hot),
    BuyTab(4, R.id.tab4, R.string.tab4, R.drawable.ic_add, R.drawable.ic_add),
    NoticeTab(5, R.id.tab5, R.string.tab5, R.drawable.noti, R.drawable.noti),
    CollectTab(6, R.id.tab6, R.string.tab6, R.drawable.icon_collect, R.drawable.icon_collect_touch),
    ;

    /**
     * idx equals the constant's ordinal (0 to 6), so either one gives the same bar position.
     */
    public int idx;
    public int tabId;
    public int tabTitle;
    public int icon;
    public int iconSel;
    // set when the tab's data must be downloaded again on the next visit
    public boolean isReDwnData = false;

    TAB(int idx, int tabId, int tabTitle, int icon, int iconSel) {
        this.idx = idx;
        this.tabId = tabId;
        this.tabTitle = tabTitle;
        this.icon = icon;
        this.iconSel = iconSel;
    }

    public int getIdx() {
        return idx;
    }

    public int getTabId() {
        return tabId;
    }

    public int getTabTitle() {
        return tabTitle;
    }

    /**
     * A selected tab gets iconSel. Only CollectTab has a different selected icon; the other tabs
     * repeat the same drawable in both states.
     */
    public int getTabDrawable(Context context, boolean isSelected, boolean isLogin) {
        return isSelected ? iconSel : icon;
    }

    public int getTextColor(Context context, boolean isSelected) {
        return PageUtil.getColorCompat(context, isSelected ? R.color.colorWhite : R.color.colorGray);
    }

    /**
     * Example: a selected tab gets a colorRed_9 background with white text from getTextColor, and
     * an unselected one gets gray text on white.
     */
    public int getBgColor(Context context, boolean isSelected) {
        return PageUtil.getColorCompat(context, isSelected ? R.color.colorRed_9 : R.color.colorWhite);
    }

    public boolean isReDwnData() {
        return isReDwnData;
    }

    /**
     * Returns this, so the flag can be set in the same expression that passes the tab along.
     */
    public TAB setIsReDwnData(boolean isReDwnData) {
        this.isReDwnData = isReDwnData;
        return this;
    }

    // maps a bar item's view id to its tab; unknown ids give HomeTab
    public static TAB getCurrentTabId(int tabId) {
        for (TAB tab : values()) {
            if (tab.getTabId() == tabId) {
                return tab;
            }
        }
        return HomeTab;
    }
}
