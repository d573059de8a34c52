/*
 * SubsSection callbacks: the add button with the current subs count, or an item click.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.SubsSectionItem;

public interface SubsSectionAdptListener {
    void onAddClick(int position, int subsCount);
    void onItemClick(int position, SubsSectionItem.DataBean item);
}
