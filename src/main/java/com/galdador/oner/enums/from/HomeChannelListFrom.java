/*
 * Origin of the home channel list; HomeFrag is the only constant.
 */
package com.galdador.oner.enums.from;

public enum HomeChannelListFrom {
    HomeFrag,
}
