/*
 * Origin of the reward page; Drawer is the only constant.
 */
package com.galdador.oner.enums.from;

public enum RewardFragFrom {
    Drawer,
}
