/*
 * Models a payload of purchases: a member_point int plus a list of DataBean entries. Each entry
 * describes one purchased article with publisher fields, dates, a remaining_time string, two
 * boolean flags and its sections. DataBean overrides equals and hashCode on the same three keys,
 * so entries can be compared, deduplicated in a HashSet or used as HashMap keys. Gson maps each
 * field by its @SerializedName key, and accessors only read or assign.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class BuyHisOrderDateItem extends BaseRtn implements Serializable {

    @SerializedName("member_point")
    public int member_point;

    /**
     * Null when the key is absent, while an empty JSON array gives an empty list, so check both
     * before indexing.
     */
    @SerializedName("data")
    public List<DataBean> data;

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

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

        /**
         * Part of the identity used by equals and hashCode, so two buys of the same article with
         * different buy_date values stay distinct entries.
         */
        @SerializedName("buy_date")
        public String buy_date = "";

        /**
         * An unparsed string that takes no part in equality, so two entries that differ only here
         * compare equal.
         */
        @SerializedName("remaining_time")
        public String remaining_time = "";

        /**
         * This flag and all_list_clicked below are ordinary JSON keys that take no part in equals.
         * Toggling either one changes neither an entry's identity nor its hash.
         */
        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;

        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;

        /**
         * Null when absent; elements are this class's own SectionBean, not ArticleItem's.
         */
        @SerializedName("section")
        public List<SectionBean> section;


        // Two purchases are the same when publisher, article and buy date all match
        @Override
        public boolean equals(Object obj) {
            // Anything that is not a DataBean, null included, falls through to Object.equals. That
            // returns false, because obj is then never this same instance.
            if (obj instanceof DataBean) {
                DataBean temp = (DataBean) obj;
                // Example: two entries with pub_id "P", article_id "7" and buy_date "d" but
                // different titles or remaining_time return true.
                return temp.getPub_id().equals(this.pub_id) && temp.getArticle_id().equals(this.article_id) && temp.getBuy_date().equals(this.buy_date);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the three fields that equals compares, so equal entries always share
            // a hash code and hash-based collections find them; Objects.hash also accepts null
            // fields.
            return Objects.hash(pub_id,article_id,buy_date);
        }

        public String getPub_id() {
            return pub_id;
        }

        public void setPub_id(String pub_id) {
            this.pub_id = pub_id;
        }

        public String getPub_unit() {
            return pub_unit;
        }

        public void setPub_unit(String pub_unit) {
            this.pub_unit = pub_unit;
        }

        public String getPub_name() {
            return pub_name;
        }

        public void setPub_name(String pub_name) {
            this.pub_name = pub_name;
        }

        public String getPub_image() {
            return pub_image;
        }

        public void setPub_image(String pub_image) {
            this.pub_image = pub_image;
        }

        public String getArticle_date() {
            return article_date;
        }

        public void setArticle_date(String article_date) {
            this.article_date = article_date;
        }

        public String getArticle_image() {
            return article_image;
        }

        public void setArticle_image(String article_image) {
            this.article_image = article_image;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getBuy_date() {
            return buy_date;
        }

        public void setBuy_date(String buy_date) {
            this.buy_date = buy_date;
        }

        public String getRemaining_time() {
            return remaining_time;
        }

        public void setRemaining_time(String remaining_time) {
            this.remaining_time = remaining_time;
        }

        public boolean isIs_list_clicked() {
            return is_list_clicked;
        }

        public void setIs_list_clicked(boolean is_list_clicked) {
            this.is_list_clicked = is_list_clicked;
        }

        public boolean isAll_list_clicked() {
            return all_list_clicked;
        }

        public void setAll_list_clicked(boolean all_list_clicked) {
            this.all_list_clicked = all_list_clicked;
        }

        public List<SectionBean> getSection() {
            return section;
        }

        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        /**
         * Reads the same three keys as ArticleItem's section classes but is a separate type, so
         * values can't be assigned across them without copying each field.
         */
        public static class SectionBean implements Serializable {

            @SerializedName("section_id")
            public String section_id = "";

            @SerializedName("section_title")
            public String section_title = "";

            @SerializedName("section_image")
            public String section_image = "";

            public String getSection_id() {
                return section_id;
            }

            public void setSection_id(String section_id) {
                this.section_id = section_id;
            }

            public String getSection_title() {
                return section_title;
            }

            public void setSection_title(String section_title) {
                this.section_title = section_title;
            }

            public String getSection_image() {
                return section_image;
            }

            public void setSection_image(String section_image) {
                this.section_image = section_image;
            }
        }
    }
}
