/*
 * Origin of the BuyHis page; Drawer is the only constant.
 */
package com.galdador.oner.enums.from;

public enum BuyHisFragFrom {
    Drawer,
}
