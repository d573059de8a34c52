/*
 * Names two reward action kinds, NONE and COMMENT, with no attached data.
 */
package com.galdador.oner.enums;

public enum RwdAct {
    NONE
    , COMMENT
    ;
}
