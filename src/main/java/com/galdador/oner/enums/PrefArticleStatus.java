/*
 * Pairs a one-letter code with a latest-week flag and lets callers turn the boolean into the code.
 */
package com.galdador.oner.enums;

public enum PrefArticleStatus {
    LastWeek("Y", true)
    , LastThreeMonth("N", false)
    ;

    /**
     * Returns the code of the first constant whose flag matches, so true gives "Y" and false gives
     * "N". The LastWeek fallback is reached only if no constant matches.
     */
    public static String getDef(boolean isLatestWeek) {
        for (PrefArticleStatus sta : PrefArticleStatus.values()) {
            if (sta.isLatestWeek() == isLatestWeek) {
                return sta.getDef();
            }
        }

        return LastWeek.getDef();
    }

    PrefArticleStatus(String def, boolean isLatestWeek) {
        this.def = def;
        this.isLatestWeek = isLatestWeek;

    }

    public String getDef() {
        return def;
    }

    public boolean isLatestWeek() {
        return isLatestWeek;
    }

    public String def = "";
    public boolean isLatestWeek = false;
}
