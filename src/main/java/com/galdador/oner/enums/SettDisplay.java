/*
 * Defines display themes, each with a stored integer, a label string resource, a background colour
 * resource and a text colour resource. The static lookups take the stored integer and return the
 * matching theme's label, colours or the theme itself, falling back to White when nothing matches.
 */
package com.galdador.oner.enums;

import android.content.Context;

import com.galdador.oner.R;

public enum SettDisplay {
    /**
     * Values run 0 to 3 in declaration order. Lookups match on this number, not on ordinal(), so
     * the two would diverge if entries were reordered without renumbering.
     */
    White(0, R.string.circle_txt_1, R.color.colorWhite, R.color.article_text),
    LYellow(1, R.string.circle_txt_2, R.color.colorLYellow, R.color.article_text),
    Gray(2, R.string.circle_txt_3, R.color.colorGray_25, R.color.colorWhite),
    Black(3, R.string.circle_txt_4, R.color.colorBlack, R.color.colorWhite),
    ;

    SettDisplay(int val, int label, int themeColor, int fontColor) {
        this.label = label;
        this.val = val;
        this.themeColor = themeColor;
        this.fontColor = fontColor;
    }

    public int getVal() {
        return val;
    }

    /**
     * The string resource is resolved at call time through the given context, so the text follows
     * that context's current configuration.
     */
    public String getLabel(Context context) {
        return context.getResources().getString(label);
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * For example, val 2 returns the Gray label, while val 7 matches nothing and returns White's
     * label.
     */
    public static String getLabel(Context context, int val) {
        for (SettDisplay item : SettDisplay.values()) {
            if (item.getVal() == val) {
                return item.getLabel(context);
            }
        }
        return White.getLabel(context);
    }

    /**
     * Returns a colour resource id, not a colour value, so callers need to resolve it through
     * resources before use.
     */
    public static int getThemeColor(int val) {
        for (SettDisplay item : SettDisplay.values()) {
            if (item.getVal() == val) {
                return item.getThemeColor();
            }
        }

        return White.getThemeColor();
    }

    public static int getFontColor(int val) {
        for (SettDisplay item : SettDisplay.values()) {
            if (item.getVal() == val) {
                return item.getFontColor();
            }
        }

        return White.getFontColor();
    }

    public static SettDisplay getItem(int val) {
        for (SettDisplay item : SettDisplay.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return White;
    }

    public int val;
    public int label;
    public int themeColor;
    public int fontColor;
}
