/*
 * Pairs each purchase error with its string code, which getVal returns.
 */
package com.galdador.oner.enums;

// purchase error codes
public enum BuyErr {
    SysTimeErr("T904"),
    PurchaseSkuNotFound("9999");

    public String val;

    BuyErr(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
