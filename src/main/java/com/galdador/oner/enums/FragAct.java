/*
 * Names fragment actions as plain constants with no values, compared by identity.
 */
package com.galdador.oner.enums;

// fragment action
public enum FragAct {
    CLEAR_ALL_FRAGMENT,
    CLEAR_ALL_FRAGMENT_UNTIL_SPEC_FRAG,
    REMOVE_ONE_FRAGMENT,
    CLEAR_ALL_FRAGMENT_KEEP_YOU_WANT,
    SERVICE_ID_GENED,
    ;

    FragAct() {
    }

}
