/*
 * Origin of the Sett page; Drawer is the only constant.
 */
package com.galdador.oner.enums.from;

public enum SettFragFrom {
    Drawer,
}
