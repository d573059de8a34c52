/*
 * Callback for the reward page's left icon.
 */
package com.galdador.oner.interfaces;

public interface RewardListener {
    void onRewardLeftIconClick();
}
