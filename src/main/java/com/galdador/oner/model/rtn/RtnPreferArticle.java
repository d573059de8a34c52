/*
 * Maps a JSON reply with a member point count and a list of article entries under the key
 * "prefer", each entry holding publisher keys, article keys and a nested list of sections. Gson
 * fills the fields by the keys in @SerializedName, going from the top object into each PreferBean
 * and then each SectionBean. String fields start as "" so a missing key reads as empty, while both
 * lists stay null when their keys are absent. The getters and setters read and write the same
 * public fields directly with no checks or copies.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson also fills any fields declared in BaseRtn into this same object.
 */
public class RtnPreferArticle extends BaseRtn implements Serializable {

    /**
     * Plain int; a missing or null key leaves 0.
     */
    @SerializedName("member_point") public int member_point;
    /**
     * Null when the reply omits "prefer"; element order follows the JSON array.
     */
    @SerializedName("prefer") public List<PreferBean> prefer;

    public int getMember_point() {
        return member_point;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PreferBean> getPrefer() {
        return prefer;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public void setPrefer(List<PreferBean> prefer) {
        this.prefer = prefer;
    }

    /**
     * One element of the "prefer" list; its keys are the same as the article entries in RtnHot and
     * RtnHomePromoList, but it is its own type.
     */
    public static class PreferBean implements Serializable {

        @SerializedName("pub_id") public String pub_id = "";
        @SerializedName("pub_unit") public String pub_unit = "";
        @SerializedName("pub_name") public String pub_name = "";
        @SerializedName("pub_image") public String pub_image = "";
        /**
         * Raw string from the reply; no date parsing happens here.
         */
        @SerializedName("article_date") public String article_date = "";
        @SerializedName("article_image") public String article_image = "";
        @SerializedName("article_title") public String article_title = "";
        @SerializedName("article_id") public String article_id = "";
        /**
         * Null when the element has no "section" key; elements are the SectionBean nested just
         * below.
         */
        @SerializedName("section") public List<SectionBean> section;

        public String getArticle_date() {
            return article_date;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getArticle_image() {
            return article_image;
        }

        public String getArticle_title() {
            return article_title;
        }

        public String getPub_id() {
            return pub_id;
        }

        public String getPub_image() {
            return pub_image;
        }

        public String getPub_name() {
            return pub_name;
        }

        public String getPub_unit() {
            return pub_unit;
        }

        public List<SectionBean> getSection() {
            return section;
        }

        public void setArticle_date(String article_date) {
            this.article_date = article_date;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public void setArticle_image(String article_image) {
            this.article_image = article_image;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public void setPub_id(String pub_id) {
            this.pub_id = pub_id;
        }

        public void setPub_image(String pub_image) {
            this.pub_image = pub_image;
        }

        public void setPub_name(String pub_name) {
            this.pub_name = pub_name;
        }

        public void setPub_unit(String pub_unit) {
            this.pub_unit = pub_unit;
        }

        /**
         * Stores the given reference as is; passing null clears the section list.
         */
        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        /**
         * Three string keys per section, each keeping "" if missing but becoming null if sent as
         * JSON null.
         */
        public static class SectionBean implements Serializable {

            @SerializedName("section_id") public String section_id = "";
            @SerializedName("section_title") public String section_title = "";
            @SerializedName("section_image") public String section_image = "";

            public String getSection_id() {
                return section_id;
            }

            public String getSection_image() {
                return section_image;
            }

            public String getSection_title() {
                return section_title;
            }

            public void setSection_id(String section_id) {
                this.section_id = section_id;
            }

            public void setSection_image(String section_image) {
                this.section_image = section_image;
            }

            public void setSection_title(String section_title) {
                this.section_title = section_title;
            }
        }
    }
}
