/*
 * Defines language options, each with a stored integer, a label string resource and a short code
 * name. Lookups by integer return the name, the label or the constant, falling back to ZH. NONE
 * with value -1 is a real entry, and lookups return it for -1.
 */
package com.galdador.oner.enums;

import android.content.Context;

import com.galdador.oner.R;

public enum SettLang {
    /**
     * NONE has label id 0, which getLabel treats as having no label, so it never reads a resource
     * for it.
     */
    NONE(-1, 0, "")
    , ZH(0, R.string.zh_tw, "zh")
    , CN(1, R.string.zh_cn, "cn")
    ;

    SettLang(int val, int resLabel, String name) {
        this.val = val;
        this.resLabel = resLabel;
        this.name = name;
    }

    public int getVal() {
        return val;
    }

    public String getLabel(Context context) {
        // Resource id 0 never names a valid Android resource, so it serves here as the no-label
        // marker.
        if (resLabel == 0) {
            return "";
        } else {
            return context.getResources().getString(resLabel);
        }
    }

    public String getName() {
        return this.name;
    }

    /**
     * For example, 1 gives "cn", -1 gives NONE's name, and 5 matches nothing and falls back to
     * "zh".
     */
    public static String getName(int val) {
        for (SettLang item : SettLang.values()) {
            if (item.getVal() == val) {
                return item.getName();
            }
        }

        return ZH.getName();
    }

    public static String getLabel(Context context, int val) {
        for (SettLang item : SettLang.values()) {
            if (item.getVal() == val) {
                return item.getLabel(context);
            }
        }
        return ZH.getLabel(context);
    }

    public static SettLang getItem(int val) {
        for (SettLang item : SettLang.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return ZH;
    }

    public int val;
    public int resLabel;
    public String name = "";
}
