/*
 * Origin of the SubsSection page; Tab is the only constant.
 */
package com.galdador.oner.enums.from;

public enum SubsSectionFragFrom {
    Tab,
}
