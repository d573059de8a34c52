/*
 * Collect list row callbacks: the left area reports its new checked state, and the right area
 * reports a plain click.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.CollectRestoreItem;

public interface CollectAdptListener {
    void onLayoutLeftClick(int position, CollectRestoreItem.DataBean item, boolean isChecked);
    void onLayoutRightClick(int position, CollectRestoreItem.DataBean item);
}
