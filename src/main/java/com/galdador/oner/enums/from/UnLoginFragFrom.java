/*
 * Origins from which the login flow starts. Each constant keeps a page counter and a promo id on
 * the shared constant.
 */
package com.galdador.oner.enums.from;

/**
 * UnLoginFragment.navigateAfterLogin routes by ordinal, so the order is fixed (CollectFrag is 12).
 * val counts the login/register/forgot pages opened on top of the origin.
 */
public enum UnLoginFragFrom {
    Step3,
    ArticleFrag,
    ArticleViewPagerFrag,
    HomePromoListFrag,
    HomeChannelListFrag,
    SubsSectionFrag,
    SubsSectionListFrag,
    BuyFrag,
    Drawer,
    PreferArticleFrag,
    HotFrag,
    SearchFrag,
    CollectFrag,
    ;

    public int val;
    public String promoId = "";

    public int getVal() {
        return val;
    }

    /**
     * init resets the counter to 0 and add raises it by one. minus has no floor, so a call at 0
     * leaves -1.
     */
    public UnLoginFragFrom init() {
        val = 0;
        return this;
    }

    public UnLoginFragFrom add() {
        val++;
        return this;
    }

    public void minus() {
        val--;
    }

    public UnLoginFragFrom setPromoId(String promoId) {
        this.promoId = promoId;
        return this;
    }
}
