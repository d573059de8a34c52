/*
 * Origin of the SubsDel page; SubsSectionFrag is the only constant.
 */
package com.galdador.oner.enums.from;

public enum SubsDelFragFrom {
    SubsSectionFrag,
}
