/*
 * Names the animation choices for a fragment change; the constants carry no values.
 */
package com.galdador.oner.enums;

public enum ChgFragAnim {
    NONE,
    ENTER_EXIT_POP,
    FADE_IN_OUT,
    ;

    ChgFragAnim() {
    }
}
