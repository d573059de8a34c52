/*
 * Defines a two-state news notification setting, stored as 0 for On and 1 for Off, with its label
 * read from a string resource. getItem and getLabel look up by that integer and return On for
 * anything else.
 */
package com.galdador.oner.enums;

import android.content.Context;

import com.galdador.oner.R;

public enum SettNewsNoti {

    On(0, R.string.turn_on),
    Off(1, R.string.turn_off),
    ;

    SettNewsNoti(int val, int resLabel) {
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
     * For example, 1 returns Off, while -1 or 2 match nothing and return On, so any unknown stored
     * value reads as switched on.
     */
    public static SettNewsNoti getItem(int val) {
        for (SettNewsNoti item : SettNewsNoti.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return On;
    }

    public static String getLabel(Context context, int val) {
        for (SettNewsNoti item : SettNewsNoti.values()) {
            if (item.getVal() == val) {
                return item.getLabel(context);
            }
        }

        return On.getLabel(context);
    }

    public int val;
    public int resLabel;
}
