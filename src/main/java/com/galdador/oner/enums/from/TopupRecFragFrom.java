/*
 * Origin of the TopupRec page; Drawer is the only constant.
 */
package com.galdador.oner.enums.from;

public enum TopupRecFragFrom {
    Drawer,
}
