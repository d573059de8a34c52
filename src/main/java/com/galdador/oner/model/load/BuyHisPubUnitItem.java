/*
 * Holds a Gson-mapped response with the member's point balance and purchase history grouped by
 * publication unit. Each DataBean is one unit that carries its articles, and each article in turn
 * lists its sections, mirroring the JSON nesting. PubArticleBean equality rests on pub_id alone,
 * so hashed collections treat every article of one publication as a single entry.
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
public class BuyHisPubUnitItem extends BaseRtn implements Serializable {

    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change which key
     * fills it; a missing key leaves the int at 0.
     */
    @SerializedName("member_point")
    public int member_point;

    /**
     * Stays null when the key is missing from the JSON, unlike the string fields, which start out
     * empty.
     */
    @SerializedName("data")
    public List<DataBean> data;

    @Getter
    @Setter
    public static class DataBean implements Serializable {

        @SerializedName("pub_unit")
        public String pub_unit = "";

        @SerializedName("pub_article")
        public List<PubArticleBean> pub_article;

        @SerializedName("pub_name")
        public String pub_name = "";

        @SerializedName("pub_image")
        public String pub_image = "";

        @SerializedName("pub_id")
        public String pub_id = "";

        /**
         * Both click flags are read from JSON booleans and default to false when the keys are
         * absent.
         */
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
        public static class PubArticleBean implements Serializable {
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
             * Null when the article has no section key; callers iterating it must allow for that.
             */
            @SerializedName("section")
            public List<SectionBean> section;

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
             * Hashes pub_id only, matching equals, so for example two articles with article_id
             * values A1 and A2 but the same pub_id "7" hash alike and collapse to one entry in a
             * HashSet.
             */
            @Override
            public int hashCode() {
                return Objects.hash(getPub_id());
            }

            @Override
            public boolean equals(Object obj) {
                // A null or non-PubArticleBean argument fails this check and yields false;
                // article, date and section fields play no part in the comparison.
                if (obj instanceof PubArticleBean) {
                    PubArticleBean item = (PubArticleBean) obj;
                    boolean equal = item.getPub_id().equals(this.pub_id);
                    if (equal) {
                        String target1 = item.getPub_id() + " " + this.pub_id;

                    }
                    return equal;
                }
                return false;
            }


        }
    }
}
