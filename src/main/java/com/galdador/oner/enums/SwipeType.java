/*
 * Defines two swipe directions, each with a stored integer and a literal name. getType maps 0 to
 * LEFT, 1 to RIGHT and any other value to LEFT.
 */
package com.galdador.oner.enums;

public enum SwipeType {
    LEFT(0, "左滑"),
    RIGHT(1, "右滑"),
    ;

    SwipeType(int val, String name) {
        this.val = val;
        this.name = name;
    }

    public int getVal() {
        return val;
    }


    public String getName() {
        return name;
    }

    public static SwipeType getType(int val) {
        for (SwipeType item : SwipeType.values()) {
            if (item.getVal() == val) {
                return item;
            }
        }

        return LEFT;
    }

    /**
     * The -1 initialiser is always overwritten by the constructor, since every constant passes its
     * own value.
     */
    public int val = -1;
    public String name = "";
}
