/*
 * Rows in the SubsAdd list: the left area reports its checked state, and the right area reports a
 * plain click.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomeItem;

public interface SubsAddAdptListener {
    void onLayoutLeftClick(int position, HomeItem.SubsBean item, boolean isChecked);
    void onLayoutRightClick(int position, HomeItem.SubsBean item);
}
