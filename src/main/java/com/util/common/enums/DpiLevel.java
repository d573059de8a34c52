/*
 * Constants are ordered by ascending width, so ordinal order matches width order. getWdith returns
 * the stored width.
 */
package com.util.common.enums;

// screen width in pixels of a typical phone at each density bucket
public enum DpiLevel {
    MDpi(320),
    HDpi(480),
    XHDpi(720),
    XXHDpi(1080),
    XXXHDpi(1440),
    ;

    public int width;

    DpiLevel(int width) {
        this.width = width;
    }

    public int getWdith() {
        return width;
    }
}
