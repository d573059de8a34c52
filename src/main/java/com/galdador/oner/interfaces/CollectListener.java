/*
 * Callback for the collect page's left icon.
 */
package com.galdador.oner.interfaces;

public interface CollectListener {
    void onCollectLeftIconClick();
}
