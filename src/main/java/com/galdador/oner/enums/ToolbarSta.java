/*
 * Names three toolbar states with no attached data: Init, Enable and Disable.
 */
package com.galdador.oner.enums;

public enum ToolbarSta {
    Init
    , Enable
    , Disable
    ;
}
