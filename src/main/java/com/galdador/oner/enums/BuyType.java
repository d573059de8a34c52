/*
 * Gives each buy type an int code: 0 for Topup and 1 for Month.
 */
package com.galdador.oner.enums;

// buy type(topup / monthly-rent)
public enum BuyType {
    Topup(0),
    Month(1),
    ;

    public int val;

    BuyType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
