/*
 * Names each user setting and turns a stored integer for it into display text. It does this by
 * delegating to that setting's own enum, and each of those enums falls back to a default entry for
 * unknown values.
 */
package com.galdador.oner.enums;

import android.content.Context;

public enum Sett {
    Display
    , TextSize
    , Lang
    , NewsNoti
    , PreferNoti
    , ShowNextBuy
    , ShowUnCompleteRead
    ;

    /**
     * TextSize alone ignores the context because its labels are literal strings. The default
     * branch fires only if a constant is added without a matching case.
     */
    public String getDef(Context context, int val) {
        switch (this) {
            case Display:
                return SettDisplay.getLabel(context, val);
            case TextSize:
                return SettTextSize.getLabel(val);
            case Lang:
                return SettLang.getLabel(context, val);
            case NewsNoti:
                return SettNewsNoti.getLabel(context, val);
            case PreferNoti:
                return SettPreferNoti.getLabel(context, val);
            case ShowNextBuy:
                return SettShowNextBuy.getLabel(context, val);
            case ShowUnCompleteRead:
                return SettShowUnCompleteRead.getLabel(context, val);
            default:
                throw new AssertionError("Unknown operations " + this);
        }
    }
}
