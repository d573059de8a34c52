/*
 * Maps a JSON reply holding a member point count and one promotion object, which holds a list of
 * articles, each with its own list of sections. Gson fills the public fields by the keys named in
 * @SerializedName, going down from the top object into PromoBean, then each ArticleBean, then each
 * SectionBean. The getters and setters read and write those same fields with no checks. Every
 * String field starts as "", while every list starts as null, so a reply that omits "article" or
 * "section" leaves a null list rather than an empty one. Every nested type is Serializable too, so
 * the whole tree can go through Java serialization.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson also reads any fields declared in BaseRtn into this same object, so one parse fills both
 * levels.
 */
public class RtnHomePromoList extends BaseRtn implements Serializable {

    /**
     * Plain int, so a missing key or a JSON null leaves 0, which looks the same as a real zero.
     */
    @SerializedName("member_point") public int member_point;
    /**
     * Null when the key is absent or sent as JSON null, so callers must check it before reading
     * any promotion field.
     */
    @SerializedName("promo") public PromoBean promo;

    public int getMember_point() {
        return member_point;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this reply.
     */
    public PromoBean getPromo() {
        return promo;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public void setPromo(PromoBean promo) {
        this.promo = promo;
    }

    /**
     * Gson builds this through its implicit no-argument constructor, so the "" initializers run
     * first; an absent key keeps "", but a key sent as JSON null overwrites it with null.
     */
    public static class PromoBean implements Serializable {

        @SerializedName("promo_id") public String promo_id = "";
        @SerializedName("promo_title") public String promo_title = "";
        @SerializedName("promo_img") public String promo_img = "";
        /**
         * False both when the key is missing and when it is sent as false; the two cases can't be
         * told apart afterwards.
         */
        @SerializedName("promo_is_buy") public boolean promo_is_buy;
        /**
         * Stays 0 when the key is missing, like member_point above.
         */
        @SerializedName("promo_point") public int promo_point;
        @SerializedName("share_url") public String share_url = "";
        /**
         * Element order follows the JSON array; null when the key is absent.
         */
        @SerializedName("article") public List<ArticleBean> article;

        public List<ArticleBean> getArticle() {
            return article;
        }

        public String getPromo_id() {
            return promo_id;
        }

        public String getPromo_img() {
            return promo_img;
        }

        public int getPromo_point() {
            return promo_point;
        }

        public String getPromo_title() {
            return promo_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public boolean isPromo_is_buy() {
            return promo_is_buy;
        }

        /**
         * Stores the given list reference as is, without copying, so later changes to that list
         * are seen here.
         */
        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        public void setPromo_id(String promo_id) {
            this.promo_id = promo_id;
        }

        public void setPromo_img(String promo_img) {
            this.promo_img = promo_img;
        }

        public void setPromo_is_buy(boolean promo_is_buy) {
            this.promo_is_buy = promo_is_buy;
        }

        public void setPromo_point(int promo_point) {
            this.promo_point = promo_point;
        }

        public void setPromo_title(String promo_title) {
            this.promo_title = promo_title;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * One element of the article array, with publisher keys, article keys and a nested section
         * list, all parsed by key name.
         */
        public static class ArticleBean implements Serializable {

            @SerializedName("pub_id") public String pub_id = "";
            @SerializedName("pub_unit") public String pub_unit = "";
            @SerializedName("pub_name") public String pub_name = "";
            @SerializedName("pub_image") public String pub_image = "";
            /**
             * Kept as the raw string from the reply; nothing here parses it as a date.
             */
            @SerializedName("article_date") public String article_date = "";
            @SerializedName("article_image") public String article_image = "";
            @SerializedName("article_title") public String article_title = "";
            @SerializedName("article_id") public String article_id = "";
            /**
             * Null when the article has no "section" key; each element is parsed as the
             * SectionBean nested just below.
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

            public void setSection(List<SectionBean> section) {
                this.section = section;
            }

            /**
             * A distinct type from the SectionBean in RtnHomeSectionList, which has other keys,
             * even though both share the simple name; it keeps only three string keys.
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
}
