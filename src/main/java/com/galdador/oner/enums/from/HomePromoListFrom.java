/*
 * Origins of the home promo list: the home page or the article page.
 */
package com.galdador.oner.enums.from;

public enum HomePromoListFrom {
    HomeFrag,
    ArticleFrag,
}
