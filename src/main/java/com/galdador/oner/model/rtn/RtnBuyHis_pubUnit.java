/*
 * Models purchase history grouped in two levels. The "data" array holds one DataBean per
 * publication, and each DataBean's "pub_article" array holds the purchased articles for it, each
 * with its own sections. Gson fills the tree top-down from the JSON keys in each @SerializedName,
 * writing the public fields directly. The article entries repeat pub_id, pub_unit, pub_name and
 * pub_image, and nothing here checks that they match the enclosing DataBean. String fields start
 * as "", lists as null, and every nested type implements Serializable so the whole tree can be
 * written with Java serialization.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnBuyHis_pubUnit extends BaseRtn implements Serializable {

    /**
     * 0 when the key is missing, as in the other response classes.
     */
    @SerializedName("member_point")
    public int member_point;
    /**
     * Null when "data" is absent; an empty JSON array gives an empty list.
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

    /**
     * One publication group. The group fields and the article list are filled independently, so a
     * group may arrive with pub_article null or empty.
     */
    public static class DataBean implements Serializable{

        @SerializedName("pub_id")
        public String pub_id = "";
        @SerializedName("pub_unit")
        public String pub_unit = "";
        @SerializedName("pub_name")
        public String pub_name = "";
        @SerializedName("pub_image")
        public String pub_image = "";
        /**
         * Null when the key is missing, so callers iterating it must check first; a JSON [] gives
         * an empty list.
         */
        @SerializedName("pub_article")
        public List<PubArticleBean> pub_article;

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

        public List<PubArticleBean> getPub_article() {
            return pub_article;
        }

        public void setPub_article(List<PubArticleBean> pub_article) {
            this.pub_article = pub_article;
        }

        /**
         * One purchased article inside a group. It has the same fields as
         * RtnBuyHis_orderDate.DataBean and RtnBuyHis_pubUnit_list.DataBean but is a different
         * type, so converting between them means copying field by field.
         */
        public static class PubArticleBean implements Serializable{

            /**
             * These publication fields are read from each article's own JSON object, not inherited
             * from the enclosing group.
             */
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
             * buy_date and remaining_time stay raw strings; nothing here parses or validates them.
             */
            @SerializedName("buy_date")
            public String buy_date = "";
            @SerializedName("remaining_time")
            public String remaining_time = "";
            /**
             * Null when the article has no "section" key.
             */
            @SerializedName("section")
            public List<SectionBean> section;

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

            /**
             * Returns the held list itself, not a copy.
             */
            public List<SectionBean> getSection() {
                return section;
            }

            public void setSection(List<SectionBean> section) {
                this.section = section;
            }

            /**
             * A separate section type with the same three keys as the others. Its implicit
             * no-argument constructor lets Gson keep "" for omitted keys.
             */
            public static class SectionBean implements Serializable{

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
}
