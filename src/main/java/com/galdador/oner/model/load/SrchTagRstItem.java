/*
 * Models a search-by-tag response for Gson: "data" becomes a list of article entries and
 * "member_point" a String. Each entry carries publication and article fields plus a list of
 * sections. Unlike SearchRstItem.DataBean, entries have no click flags and override neither equals
 * nor hashCode. Lists therefore compare entries by object identity, so contains or remove only
 * match the very same instance.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.model.rtn.RtnSearchRst;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SrchTagRstItem extends BaseRtn implements Serializable {


    @SerializedName("data")
    public List<DataBean> data;
    @SerializedName("member_point")
    public String member_point;

    public List<DataBean> getData() {
        return data;
    }

    public String getMember_point() {
        return member_point;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMember_point(String member_point) {
        this.member_point = member_point;
    }

    public static class DataBean implements Serializable {

        @SerializedName("pub_id")
        public String pub_id = "";
        @SerializedName("pub_unit")
        public String pub_unit = "";
        @SerializedName("pub_name")
        public String pub_name = "";
        @SerializedName("article_id")
        public String article_id = "";
        @SerializedName("article_date")
        public String article_date = "";
        @SerializedName("article_image")
        public String article_image = "";
        @SerializedName("article_title")
        public String article_title = "";
        /**
         * Elements are parsed as RtnSearchRst.DataBean.SectionBean rather than the SectionBean
         * nested below, so section objects from this response share that type with RtnSearchRst.
         */
        @SerializedName("section")
        public List<RtnSearchRst.DataBean.SectionBean> section;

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

        /**
         * Returns the stored list itself, so changes made through it affect this entry.
         */
        public List<RtnSearchRst.DataBean.SectionBean> getSection() {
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

        public void setPub_name(String pub_name) {
            this.pub_name = pub_name;
        }

        public void setPub_unit(String pub_unit) {
            this.pub_unit = pub_unit;
        }

        public void setSection(List<RtnSearchRst.DataBean.SectionBean> section) {
            this.section = section;
        }

        /**
         * Stores each argument as given, so null arguments replace the empty-string defaults, and
         * the section list is kept by reference.
         */
        public DataBean(String pub_id, String pub_unit, String pub_name, String article_id, String article_date, String article_image, String article_title, List<RtnSearchRst.DataBean.SectionBean> section) {
            this.pub_id = pub_id;
            this.pub_unit = pub_unit;
            this.pub_name = pub_name;
            this.article_id = article_id;
            this.article_date = article_date;
            this.article_image = article_image;
            this.article_title = article_title;
            this.section = section;
        }

        /**
         * Needed once the full constructor exists, so Gson can create entries through a
         * constructor and keep the empty-string initializers for absent keys.
         */
        public DataBean() {

        }

        /**
         * Declares the same three section keys, each defaulting to the empty string.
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
