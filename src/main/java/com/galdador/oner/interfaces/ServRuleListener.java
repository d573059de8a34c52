/*
 * Callback for the ServRule page's left icon.
 */
package com.galdador.oner.interfaces;

public interface ServRuleListener {
    void onServRuleLeftIconClick();
}
