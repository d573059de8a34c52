/*
 * Refresh callback taking a list whose element type is chosen at each call.
 */
package com.galdador.oner.interfaces;

import java.util.List;

public interface HotRankListListener {
    <E> void onRefresh(List<E> list);
}
