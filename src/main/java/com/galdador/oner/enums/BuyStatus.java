/*
 * Lists purchase states with int codes 0 to 4 in declaration order, returned by getVal.
 */
package com.galdador.oner.enums;

public enum BuyStatus {
    NotBuy(0),
    Rented_OutOfDate(1),
    Rented_Valid(2),
    Purchased(3),
    PurchasedInPromo(4),
    ;

    public int val;

    BuyStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
