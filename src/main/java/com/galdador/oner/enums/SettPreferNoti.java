/*
 * Defines a two-state preference notification setting, stored as 0 for On and 1 for Off and
 * labelled by a string resource. Both static lookups search by that integer, and any value other
 * than 0 or 1 resolves to On.
 */
package com.galdador.oner.enums;

import android.content.Context;

import com.galdador.oner.R;

public enum SettPreferNoti {

    On(0, R.string.turn_on),
    Off(1, R.string.turn_off),
    ;

    SettPreferNoti(int val, int resLabel) {
        this.val = val;
        this.resLabel = resLabel;
    }

    public int getVal() {
        return val;
    }

    /**
     * It uses the same turn_on and turn_off resources as the other on/off settings, so the text
     * shown is identical across them.
     */
    public String getLabel(Context context) {
        return context.getResources().getString(resLabel);
    }

    public static SettPreferNoti getItem(int val) {
        for (SettPreferNoti item : SettPreferNoti.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return On;
    }

    /**
     * For example, stored value 1 yields the Off label and 3 yields the On label.
     */
    public static String getLabel(Context context, int val) {
        for (SettPreferNoti item : SettPreferNoti.values()) {
            if (item.getVal() == val) {
                return item.getLabel(context);
            }
        }

        return On.getLabel(context);
    }

    public int val;
    public int resLabel;
}
