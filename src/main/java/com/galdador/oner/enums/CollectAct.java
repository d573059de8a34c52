/*
 * Wraps the two collection actions, each exposing its int code through getVal and the public val
 * field.
 */
package com.galdador.oner.enums;

// collection action (0-delete 1-add)
public enum CollectAct {
    Del(0),
    Add(1)
    ;

    public int val;

    CollectAct(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
