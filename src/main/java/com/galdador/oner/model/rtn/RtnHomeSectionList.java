/*
 * Maps a JSON reply with a member point count and a flat list of section entries, each entry
 * carrying publisher, section and article keys side by side with no nested list. Gson matches each
 * field to the key in its @SerializedName, keeps "" for any missing string key, and leaves the
 * list null if "section" is absent.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Besides these two fields, Gson reads any fields declared in BaseRtn into the same object.
 */
public class RtnHomeSectionList extends BaseRtn implements Serializable {

    /**
     * Stays 0 when the key is missing or null.
     */
    @SerializedName("member_point") public int member_point;
    /**
     * Null, not empty, when the reply omits the key; element order matches the JSON array.
     */
    @SerializedName("section") public List<SectionBean> section;

    public int getMember_point() {
        return member_point;
    }

    public List<SectionBean> getSection() {
        return section;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public void setSection(List<SectionBean> section) {
        this.section = section;
    }

    /**
     * Unlike the SectionBean types nested in other replies, this one has no section_image and no
     * nested list, and holds the publisher and article keys directly; keys in the JSON that are
     * not declared here are skipped by Gson.
     */
    public static class SectionBean implements Serializable {

        @SerializedName("pub_id") public String pub_id = "";
        @SerializedName("pub_unit") public String pub_unit = "";
        @SerializedName("pub_name") public String pub_name = "";
        @SerializedName("section_id") public String section_id = "";
        @SerializedName("section_title") public String section_title = "";
        @SerializedName("article_id") public String article_id = "";
        /**
         * Raw string as received; no date parsing happens here.
         */
        @SerializedName("article_date") public String article_date = "";
        @SerializedName("article_image") public String article_image = "";
        @SerializedName("article_title") public String article_title = "";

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

        public String getPub_name() {
            return pub_name;
        }

        public String getPub_unit() {
            return pub_unit;
        }

        public String getSection_id() {
            return section_id;
        }

        public String getSection_title() {
            return section_title;
        }

        /**
         * Setters store values without checks, so passing null replaces the "" default with null.
         */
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

        public void setPub_name(String pub_name) {
            this.pub_name = pub_name;
        }

        public void setPub_unit(String pub_unit) {
            this.pub_unit = pub_unit;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public void setSection_title(String section_title) {
            this.section_title = section_title;
        }
    }
}
