/*
 * Holds a Gson-mapped list of purchasable items for the member, split into month entries and
 * top-up entries. Both share one field layout: id, enable flag, sku, display name, integer price
 * and order. Only TopupBean can also be built directly in code, through its constructor.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuyItemListItem extends BaseRtn implements Serializable {

    @SerializedName("member_point")
    public int member_point;

    /**
     * Each list stays null if its key is missing from the JSON.
     */
    @SerializedName("month")
    public List<MonthBean> month;

    @SerializedName("topup")
    public List<TopupBean> topup;

    @Getter
    @Setter
    public static class MonthBean implements Serializable {
        @SerializedName("buy_id")
        public String buy_id = "";

        @SerializedName("is_enable")
        public boolean is_enable;

        @SerializedName("sku")
        public String sku = "";

        @SerializedName("buy_name")
        public String buy_name = "";

        /**
         * Price and order are plain ints, so absent keys leave 0.
         */
        @SerializedName("buy_price")
        public int buy_price;

        @SerializedName("order")
        public int order;

        // Written out to keep the isIs_/setIs_ accessor names
        public boolean isIs_enable() {
            return is_enable;
        }

        public void setIs_enable(boolean is_enable) {
            this.is_enable = is_enable;
        }
    }

    @Getter
    @Setter
    public static class TopupBean implements Serializable {
        @SerializedName("buy_id")
        public String buy_id = "";

        @SerializedName("is_enable")
        public boolean is_enable;

        @SerializedName("sku")
        public String sku = "";

        @SerializedName("buy_name")
        public String buy_name = "";

        @SerializedName("buy_price")
        public int buy_price;

        @SerializedName("order")
        public int order;

        /**
         * Declaring this constructor removes the implicit no-arg one, so Gson creates TopupBean
         * without running field initializers and missing string keys end up null, not empty; order
         * is not set here and stays 0.
         */
        public TopupBean(String buy_id, String sku, String buy_name, int buy_price, boolean is_enable) {
            this.buy_id = buy_id;
            this.sku = sku;
            this.buy_name = buy_name;
            this.buy_price = buy_price;
            this.is_enable = is_enable;
        }

        // Written out to keep the isIs_/setIs_ accessor names
        public boolean isIs_enable() {
            return is_enable;
        }

        public void setIs_enable(boolean is_enable) {
            this.is_enable = is_enable;
        }
    }
}
