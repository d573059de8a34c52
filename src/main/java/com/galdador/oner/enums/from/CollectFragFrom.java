/*
 * Origins of the collect page: a tab or the drawer.
 */
package com.galdador.oner.enums.from;

public enum CollectFragFrom {
    Tab,
    Drawer,
}
