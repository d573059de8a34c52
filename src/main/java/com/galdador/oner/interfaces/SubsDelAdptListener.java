/*
 * Rows in the SubsDel list: the left area reports its checked state, and the right area reports a
 * plain click.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.SubsSectionItem;

public interface SubsDelAdptListener {
    void onLayoutLeftClick(int position, SubsSectionItem.DataBean item, boolean isChecked);
    void onLayoutRightClick(int position, SubsSectionItem.DataBean item);
}
