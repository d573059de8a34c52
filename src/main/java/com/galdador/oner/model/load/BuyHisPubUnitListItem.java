/*
 * Holds a Gson-mapped response with the member's point balance and a flat list of purchased
 * articles. Each DataBean carries publication details, article details, purchase date, remaining
 * time and sections. Unlike the grouped history model, an entry here is identified by the triple
 * pub_id, article_id and buy_date, which equals and hashCode both use.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuyHisPubUnitListItem extends BaseRtn implements Serializable {

    @SerializedName("member_point")
    public int member_point;

    /**
     * Null when the JSON has no data key, while string fields in each entry fall back to their
     * empty defaults.
     */
    @SerializedName("data")
    public List<DataBean> data;

    @Getter
    @Setter
    public static class DataBean implements Serializable {

        @SerializedName("pub_id")
        public String pub_id = "";

        @SerializedName("pub_unit")
        public String pub_unit = "";

        @SerializedName("pub_name")
        public String pub_name = "";

        @SerializedName("pub_image")
        public String pub_image = "";

        @SerializedName("article_date")
        public String article_date = "";

        @SerializedName("article_image")
        public String article_image = "";

        @SerializedName("article_title")
        public String article_title = "";

        @SerializedName("article_id")
        public String article_id = "";

        @SerializedName("buy_date")
        public String buy_date = "";

        @SerializedName("remaining_time")
        public String remaining_time = "";

        /**
         * Null when the entry has no section key.
         */
        @SerializedName("section")
        public List<SectionBean> section;

        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;

        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;

        // Written out to keep the isIs_/setIs_ accessor names
        public boolean isIs_list_clicked() {
            return is_list_clicked;
        }

        public void setIs_list_clicked(boolean is_list_clicked) {
            this.is_list_clicked = is_list_clicked;
        }

        @Getter
        @Setter
        public static class SectionBean implements Serializable {
            @SerializedName("section_id")
            public String section_id = "";

            @SerializedName("section_title")
            public String section_title = "";

            @SerializedName("section_image")
            public String section_image = "";
        }

        /**
         * Uses the same three fields that equals compares, so equal entries hash alike; one
         * article bought on two different buy_date values stays as two distinct entries.
         */
        @Override
        public int hashCode() {
            return Objects.hash(pub_id, article_id, buy_date);
        }

        @Override
        public boolean equals(Object obj) {
            // A null or foreign-type argument returns false; titles, images, remaining time and
            // sections are ignored, so two entries that differ only in article_title compare
            // equal.
            if (obj instanceof DataBean) {
                DataBean item = (DataBean) obj;
                boolean equal = item.getPub_id().equals(this.pub_id) && item.getArticle_id().equals(this.article_id) && item.getBuy_date().equals(this.buy_date);
                if (equal) {
                    String target = item.getArticle_title() + " " + this.article_title;
                    String target1 = item.getArticle_id() + " " + this.article_id;
                    String target2 = item.getBuy_date() + " " + this.buy_date;
                }
                return equal;
            }
            return false;
        }
    }
}
