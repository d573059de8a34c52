/*
 * Click callback for search result rows, with position and item.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.SearchRstItem;

public interface SearchRstListAdptListener {
    void onItemClick(int position, SearchRstItem.DataBean item);
}
