/*
 * Defines an on/off setting stored as 0 for On and 1 for Off, with its label taken from a string
 * resource. getItem returns the matching constant and getLabel its text, and both fall back to On
 * when the stored integer is neither 0 nor 1.
 */
package com.galdador.oner.enums;

import android.content.Context;

import com.galdador.oner.R;

public enum SettShowNextBuy {

    On(0, R.string.turn_on),
    Off(1, R.string.turn_off),
    ;

    SettShowNextBuy(int val, int resLabel) {
        this.val = val;
        this.resLabel = resLabel;
    }

    public int getVal() {
        return val;
    }

    public String getLabel(Context context) {
        return context.getResources().getString(resLabel);
    }

    /**
     * For example, 1 gives Off, while a missing or corrupt value such as -1 gives On, so unknown
     * input behaves as switched on.
     */
    public static SettShowNextBuy getItem(int val) {
        for (SettShowNextBuy item : SettShowNextBuy.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return On;
    }

    public static String getLabel(Context context, int val) {
        for (SettShowNextBuy item : SettShowNextBuy.values()) {
            if (item.getVal() == val) {
                return item.getLabel(context);
            }
        }

        return On.getLabel(context);
    }

    public int val;
    public int resLabel;
}
