/*
 * Sorts a list of top-up entries in place by their order value, ascending or descending as the
 * passed OrderBy picks.
 */
package com.util.common.sort;

import com.galdador.oner.model.load.BuyItemListItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Sort {
    public enum OrderBy {
        ASC, DESC
    }

    public static void sortByOrder(List<BuyItemListItem.TopupBean> myDevices, final OrderBy orderBy) {
        Collections.sort(myDevices, new Comparator<BuyItemListItem.TopupBean>() {
            @Override
            public int compare(BuyItemListItem.TopupBean s1, BuyItemListItem.TopupBean s2) {
                int order1 = s1.getOrder();
                int order2 = s2.getOrder();
                // Any value other than ASC sorts descending; orders 3 and 5 give -2 under ASC, so
                // 3 comes first, and 2 under DESC, so 5 comes first.
                if (orderBy == OrderBy.ASC) {
                    return order1 - order2;
                } else {
                    return order2 - order1;
                }
            }
        });
    }
}
