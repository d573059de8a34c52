/*
 * Maps a sort direction to a one-letter flag: Desc gives "Y" and Asc gives "N".
 */
package com.galdador.oner.enums;

public enum OrderStatus {
    Desc("Y")
    , Asc("N")
    ;

    OrderStatus(String val) {
        this.val = val;
    }

    public String getVal() {
        return this.val;
    }

    public String val = "";
}
