/*
 * Origin of the BuyHisPubList page; it has a single constant.
 */
package com.galdador.oner.enums.from;

public enum BuyHisPubListFragFrom {
    BuyHisFragFrom,
}
