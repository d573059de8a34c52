/*
 * Origins of the ServRule page: Regist or the drawer.
 */
package com.galdador.oner.enums.from;

public enum ServRuleFragFrom {
    Regist,
    Drawer,
}
