/*
 * Callback type for the notice list; it declares no methods.
 */
package com.galdador.oner.interfaces;

public interface NoticeListListener {
}
