/*
 * Lists the push message types, keyed by string code. getFCMType falls back to Open for an unknown
 * or null code.
 */
package com.galdador.oner.enums;

// push message type (data field "type")
public enum FcmType {
    Open("0"),
    Article("1"),
    Channel("2"),
    Promo("3"),
    ;

    public String type;

    FcmType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static FcmType getFCMType(String type) {
        for (FcmType item : values()) {
            if (item.getType().equals(type)) {
                return item;
            }
        }
        return Open;
    }
}
