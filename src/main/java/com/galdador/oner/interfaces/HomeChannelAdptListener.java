/*
 * Click callback for channel items on the home page.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomeItem;

public interface HomeChannelAdptListener {
    void onChannelItemClick(int position, HomeItem.ChannelBean item);
}
