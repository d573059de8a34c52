/*
 * Reply holding the member's point balance and the month and top-up item lists. Gson maps them
 * from the JSON keys named in the annotations; missing lists stay null and a missing balance reads
 * 0.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.model.load.BuyItemListItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnBuyItemList extends BaseRtn implements Serializable {

    @SerializedName("member_point")
    public int member_point;

    @SerializedName("month")
    public List<BuyItemListItem.MonthBean> month;

    @SerializedName("topup")
    public List<BuyItemListItem.TopupBean> topup;

    public int getMember_point() {
        return member_point;
    }
}
