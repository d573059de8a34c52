/*
 * Origins from which the article page is opened: list, deep link, last read, or notification.
 */
package com.galdador.oner.enums.from;

public enum ArticleFragFrom {
    Normal,
    DeepLink,
    LastRead,
    Noti,
}
