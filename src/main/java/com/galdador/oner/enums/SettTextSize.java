/*
 * Defines text size presets, each holding a stored integer, a literal label and three triples of
 * numbers. The triples are a body size, a headline line height and a body line height, each in
 * default, sw600dp and sw720dp forms. Lookups by stored integer return the label or the preset,
 * falling back to Medium.
 */
package com.galdador.oner.enums;

public enum SettTextSize {
    /**
     * In each triple the sw600dp and sw720dp values are the default times 1.2 and 1.4, for example
     * Small 120, 144 and 168. The line heights are equal for the first three presets, and only
     * Large raises the wider ones to 192 and 224 for headlines and 216 and 252 for body lines.
     */
    Smallest(0, "最小", 100, 120, 140, 150, 180, 210, 170, 204, 238)
    , Small(1, "小", 120, 144, 168, 150, 180, 210, 170, 204, 238)
    , Medium(2, "中", 140, 168, 196, 150, 180, 210, 170, 204, 238)
    , Large(3, "大", 160, 192, 224, 150, 192, 224, 170, 216, 252)
    ;

    /**
     * The parameters sw600dp and sw720dp are stored in sw600dpSize and sw720dpSize, and their
     * getters drop the Size suffix again.
     */
    SettTextSize(int val, String label, int defSize, int sw600dp, int sw720dp
            , int defHeadLineHeight, int sw600dpHeadLineHeight, int sw720dpHeadLineHeight
            , int defLineHeight, int sw600dpLineHeight, int sw720dpLineHeight) {
        this.label = label;
        this.val = val;
        this.defSize = defSize;
        this.sw600dpSize = sw600dp;
        this.sw720dpSize = sw720dp;
        this.defHeadLineHeight = defHeadLineHeight;
        this.sw600dpHeadLineHeight = sw600dpHeadLineHeight;
        this.sw720dpHeadLineHeight = sw720dpHeadLineHeight;
        this.defLineHeight = defLineHeight;
        this.sw600dpLineHeight = sw600dpLineHeight;
        this.sw720dpLineHeight = sw720dpLineHeight;
    }

    public int getVal() {
        return val;
    }

    public String getLabel() {
        return label;
    }

    public int getDefSize() {
        return defSize;
    }

    public int getSw600dp() {
        return sw600dpSize;
    }

    public int getSw720dp() {
        return sw720dpSize;
    }

    public int getDefHeadLineHeight() {
        return defHeadLineHeight;
    }

    public int getSw600dpHeadLineHeight() {
        return sw600dpHeadLineHeight;
    }

    public int getSw720dpHeadLineHeight() {
        return sw720dpHeadLineHeight;
    }

    public int getDefLineHeight() {
        return defLineHeight;
    }

    public int getSw600dpLineHeight() {
        return sw600dpLineHeight;
    }

    public int getSw720dpLineHeight() {
        return sw720dpLineHeight;
    }


    /**
     * Labels are literal strings rather than resources, so no Context is needed and they stay the
     * same under any locale.
     */
    public static String getLabel(int val) {
        for (SettTextSize item : SettTextSize.values()) {
            if (item.getVal() == val) {
                return item.getLabel();
            }
        }

        return Medium.getLabel();
    }

    /**
     * An unknown value such as 9 returns Medium, not the smallest or largest preset.
     */
    public static SettTextSize getItem(int val) {
        for (SettTextSize item : SettTextSize.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return Medium;
    }

    public int val;
    public String label = "";

    public int defSize;
    public int sw600dpSize;
    public int sw720dpSize;
    public int defHeadLineHeight;
    public int sw600dpHeadLineHeight;
    public int sw720dpHeadLineHeight;
    public int defLineHeight;
    public int sw600dpLineHeight;
    public int sw720dpLineHeight;
}
