/*
 * Holds a parsed list of article entries together with a points value. Gson fills the fields from
 * the @SerializedName keys, and each entry carries its own list of section records. Entries
 * compare equal by pub_id and article_id, the same rule HomeSectionListItem.SectionBean uses.
 * However, equals tests instanceof PreferBean, so a PreferBean never equals an entry of that other
 * type.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PreferArticleItem extends BaseRtn implements Serializable {

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("member_point")
    public int member_point;
    /**
     * Null when the key is absent. The getter and setter pass this list reference through without
     * copying it.
     */
    @SerializedName("prefer")
    public List<PreferBean> prefer;

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public List<PreferBean> getPrefer() {
        return prefer;
    }

    public void setPrefer(List<PreferBean> prefer) {
        this.prefer = prefer;
    }

    /**
     * The String fields start as "", so a missing key reads as empty. An explicit JSON null still
     * overwrites that default with null.
     */
    public static class PreferBean implements Serializable {

        @SerializedName("article_id")
        public String article_id = "";
        @SerializedName("article_date")
        public String article_date = "";
        @SerializedName("pub_unit")
        public String pub_unit = "";
        @SerializedName("pub_id")
        public String pub_id = "";
        @SerializedName("article_image")
        public String article_image = "";
        @SerializedName("article_title")
        public String article_title = "";
        @SerializedName("pub_name")
        public String pub_name = "";
        @SerializedName("pub_image")
        public String pub_image = "";
        /**
         * Null when the key is absent, unlike the string fields, which default to "".
         */
        @SerializedName("section")
        public List<SectionBean> section;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getArticle_date() {
            return article_date;
        }

        public void setArticle_date(String article_date) {
            this.article_date = article_date;
        }

        public String getPub_unit() {
            return pub_unit;
        }

        public void setPub_unit(String pub_unit) {
            this.pub_unit = pub_unit;
        }

        public String getPub_id() {
            return pub_id;
        }

        public void setPub_id(String pub_id) {
            this.pub_id = pub_id;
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

        public List<SectionBean> getSection() {
            return section;
        }

        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        /**
         * Two entries are equal when pub_id and article_id match. The comparison uses
         * Objects.equals, so nulls compare without throwing and a null pub_id equals only another
         * null. Titles, dates, images and sections are ignored. For example, entries ("p2", "a5",
         * "Title A") and ("p2", "a5", "Title B") are equal.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof PreferBean) {
                PreferBean bean = (PreferBean) object;
                boolean result = Objects.equals(bean.getPub_id(), pub_id) && Objects.equals(bean.getArticle_id(), article_id);
                if (result) {
                    String titles = bean.getArticle_title() + " " + article_title;
                    String ids = bean.getArticle_id() + " " + article_id;
                }

                return result;
            }

            return false;
        }

        /**
         * Built from the same two fields as equals, so equal beans hash alike. Changing either
         * field while the bean sits in a HashSet means the set no longer finds it.
         */
        @Override
        public int hashCode() {
            return Objects.hash(pub_id, article_id);
        }

        /**
         * Section record without the image bytes that the HotItem section types carry; its three
         * strings default to "".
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
