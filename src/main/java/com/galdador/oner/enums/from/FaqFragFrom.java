/*
 * Origin of the FAQ page; Drawer is the only constant.
 */
package com.galdador.oner.enums.from;

public enum FaqFragFrom {
    Drawer,
}
