/*
 * Names the day, week and month ranking tabs with codes 0 to 2; getTab returns the tab whose code
 * matches and falls back to DAY for any other value.
 */
package com.galdador.oner.enums;

public enum HotTab {
    DAY(0),
    WEEK(1),
    MONTH(2);

    public int val;

    HotTab(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    public static HotTab getTab(int tabVal){
        for (HotTab tab: HotTab.values()
             ) {
            if (tab.getVal() == tabVal){
                return tab;
            }

        }
        return DAY;
    }
}
