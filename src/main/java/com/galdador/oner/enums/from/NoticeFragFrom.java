/*
 * Origin of the notice page; Tab is the only constant.
 */
package com.galdador.oner.enums.from;

public enum NoticeFragFrom {
    Tab,
}
