/*
 * Callback type for the reward adapter; it declares no methods.
 */
package com.galdador.oner.interfaces;

public interface RewardAdptListener {
}
