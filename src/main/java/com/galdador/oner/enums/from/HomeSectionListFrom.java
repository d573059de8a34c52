/*
 * Origin of the home section list; HomeFrag is the only constant.
 */
package com.galdador.oner.enums.from;

public enum HomeSectionListFrom {
    HomeFrag,
}
