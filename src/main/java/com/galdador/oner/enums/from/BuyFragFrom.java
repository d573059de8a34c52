/*
 * Origins from which the buy page is opened.
 */
package com.galdador.oner.enums.from;

public enum BuyFragFrom {
    Article,
    Tab,
    DrawerHead,
    TopupRec,
}
