/*
 * Maps a rent-or-buy choice to a one-letter flag: Rent gives "Y" and Buy gives "N".
 */
package com.galdador.oner.enums;

public enum RentStatus {
    Rent("Y")
    , Buy("N")
    ;

    RentStatus(String val) {
        this.val = val;
    }

    public String getVal() {
        return this.val;
    }

    public String val = "";
}
