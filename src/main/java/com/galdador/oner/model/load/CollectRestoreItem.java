/*
 * Holds a Gson-mapped response for restoring a member's collection: a last backup time, the point
 * balance, and collected articles with publication details, rental deadline, collect date,
 * sections and status codes. DataBean is identified by pub_id plus article_id only, so one article
 * listed twice with a different collect_date or status counts as one entry in hashed collections.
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
public class CollectRestoreItem extends BaseRtn implements Serializable {

    /**
     * Kept as the raw string from the JSON, and empty when the key is missing.
     */
    @SerializedName("lst_backup_time")
    public String lst_backup_time = "";

    @SerializedName("member_point")
    public int member_point;

    /**
     * Null when the JSON has no data key.
     */
    @SerializedName("data")
    public List<DataBean> data;

    @Getter
    @Setter
    public static class DataBean implements Serializable {

        @SerializedName("pub_unit")
        public String pub_unit = "";

        @SerializedName("pub_name")
        public String pub_name = "";

        @SerializedName("pub_image")
        public String pub_image = "";

        @SerializedName("article_id")
        public String article_id = "";

        @SerializedName("article_date")
        public String article_date = "";

        @SerializedName("article_image")
        public String article_image = "";

        @SerializedName("article_title")
        public String article_title = "";

        @SerializedName("rent_deadline")
        public String rent_deadline = "";

        @SerializedName("collect_date")
        public String collect_date = "";

        @SerializedName("pub_id")
        public String pub_id = "";

        @SerializedName("section")
        public List<SectionBean> section;

        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;

        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;

        /**
         * buy_status and act are integer codes copied straight from the JSON and default to 0 when
         * absent; this class does not interpret them.
         */
        @SerializedName("buy_status")
        public int buy_status;

        @SerializedName("act")
        public int act;

        /**
         * Defaults to false when the key is absent.
         */
        @SerializedName("is_uploaded")
        public boolean is_uploaded;

        // Written out to keep the isIs_/setIs_ accessor names
        public boolean isIs_list_clicked() {
            return is_list_clicked;
        }

        public void setIs_list_clicked(boolean is_list_clicked) {
            this.is_list_clicked = is_list_clicked;
        }

        public boolean isIs_uploaded() {
            return is_uploaded;
        }

        public void setIs_uploaded(boolean is_uploaded) {
            this.is_uploaded = is_uploaded;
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
         * Matches equals by hashing only pub_id and article_id; for example, entries sharing
         * pub_id "3" and article_id "12" hash alike whatever their dates.
         */
        @Override
        public int hashCode() {
            return Objects.hash(pub_id, article_id);
        }

        @Override
        public boolean equals(Object obj) {
            // A null or non-DataBean argument returns false; titles, dates, status codes and flags
            // are ignored in the comparison.
            if (obj instanceof DataBean) {
                DataBean item = (DataBean) obj;
                boolean equal = item.getPub_id().equals(this.pub_id) && item.getArticle_id().equals(this.article_id);
                if (equal) {
                    String target = item.getArticle_title() + " " + this.article_title;
                    String target1 = item.getArticle_id() + " " + this.article_id;
                }
                return equal;
            }
            return false;
        }
    }
}
