/*
 * Names a direction, with NONE for no direction; the constants carry no values.
 */
package com.galdador.oner.enums;

public enum Direc {
    NONE,
    UP,
    DOWN,
    LEFT,
    RIGHT
    ;

    Direc() {
    }
}
