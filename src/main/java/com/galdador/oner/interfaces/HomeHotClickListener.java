/*
 * Hot item click, passing the whole hot list and the tapped index.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomeItem;
import java.util.List;

public interface HomeHotClickListener {
    void onHotViewClick(List<HomeItem.HotBean> hotList, int position);
}
