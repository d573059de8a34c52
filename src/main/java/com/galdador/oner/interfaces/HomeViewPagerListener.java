/*
 * Confirmed tap on a home topic page, passing its adapter, topic item and position.
 */
package com.galdador.oner.interfaces;

import app.adapter.HomeTopicPagerAdapter;
import com.galdador.oner.model.load.HomeItem;

public interface HomeViewPagerListener {
    void onSingleTapConfirmed(HomeTopicPagerAdapter adapter, HomeItem.TopicBean item, int position);
}
