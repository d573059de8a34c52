/*
 * Origin of the PreferArticle page; Tab is the only constant.
 */
package com.galdador.oner.enums.from;

public enum PreferArticleFragFrom {
    Tab,
}
