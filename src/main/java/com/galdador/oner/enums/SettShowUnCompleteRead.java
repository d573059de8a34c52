/*
 * Defines an on/off setting stored as 0 for On and 1 for Off, labelled through a string resource.
 * The static lookups scan the constants for a matching integer and, when none matches, return On
 * or On's label rather than failing.
 */
package com.galdador.oner.enums;

import android.content.Context;

import com.galdador.oner.R;

public enum SettShowUnCompleteRead {

    On(0, R.string.turn_on),
    Off(1, R.string.turn_off),
    ;

    SettShowUnCompleteRead(int val, int resLabel) {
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
     * For example, 0 gives On and 1 gives Off, while any other value such as 4 also gives On, so a
     * stored value outside 0 and 1 is read as switched on.
     */
    public static SettShowUnCompleteRead getItem(int val) {
        for (SettShowUnCompleteRead item : SettShowUnCompleteRead.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return On;
    }

    public static String getLabel(Context context, int val) {
        for (SettShowUnCompleteRead item : SettShowUnCompleteRead.values()) {
            if (item.getVal() == val) {
                return item.getLabel(context);
            }
        }

        return On.getLabel(context);
    }

    public int val;
    public int resLabel;
}
