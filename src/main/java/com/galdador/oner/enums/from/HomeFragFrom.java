/*
 * Origin of the home page; Tab is the only constant.
 */
package com.galdador.oner.enums.from;

public enum HomeFragFrom {
    Tab,
}
