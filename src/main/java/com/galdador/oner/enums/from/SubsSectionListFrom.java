/*
 * Origins of the SubsSection list: SubsSectionFrag or the home page.
 */
package com.galdador.oner.enums.from;

public enum SubsSectionListFrom {
    SubsSectionFrag,
    HomeFrag,
}
