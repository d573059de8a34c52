/*
 * Origin of the SubsAdd page; SubsSectionFrag is the only constant.
 */
package com.galdador.oner.enums.from;

public enum SubsAddFragFrom {
    SubsSectionFrag,
}
