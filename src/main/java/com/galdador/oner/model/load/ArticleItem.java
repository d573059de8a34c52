/*
 * Models one article payload as an outer object with an ArticleBean and a member_point int, plus a
 * tree of static nested classes for tags, promos, sections and related articles. Gson fills the
 * tree by matching each @SerializedName key to its field. Strings start as "", the two count
 * fields start at "0", and ints, booleans, byte arrays and lists keep their Java defaults. Every
 * class implements Serializable and every field is a String, primitive, byte array or List, so the
 * tree can pass through Java serialization as long as the List instances are serializable.
 * Accessors only read or assign fields, with no copying or checks.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseRtn, so whatever fields that class declares are read and written by Gson in the same
 * JSON object as article and member_point.
 */
public class ArticleItem extends BaseRtn implements Serializable {

    /**
     * Null until the JSON or setArticle supplies one; nothing here creates a default ArticleBean,
     * so check for null before reading its fields.
     */
    @SerializedName("article")
    public ArticleBean article;

    /**
     * An absent key leaves 0, which reads the same as a real value of 0.
     */
    @SerializedName("member_point")
    public int member_point;

    /**
     * Returns the same ArticleBean instance the field holds, so edits made through the result
     * change this object.
     */
    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    /**
     * Static nested, so Gson and Java serialization can create it without an enclosing ArticleItem
     * instance.
     */
    public static class ArticleBean  implements Serializable {

        @SerializedName("pub_id")
        public String pub_id = "";

        @SerializedName("pub_unit")
        public String pub_unit = "";

        @SerializedName("pub_name")
        public String pub_name = "";

        @SerializedName("pub_image")
        public String pub_image = "";

        @SerializedName("article_id")
        public String article_id = "";

        /**
         * Plain int with no named values in this class; an absent key yields 0.
         */
        @SerializedName("article_type")
        public int article_type;

        /**
         * Stored exactly as received; no agreement between this string and article_type is
         * enforced here.
         */
        @SerializedName("article_type_link")
        public String article_type_link = "";

        /**
         * Kept as a string; no date parsing or format check happens anywhere in this class.
         */
        @SerializedName("article_date")
        public String article_date = "";

        @SerializedName("article_image")
        public String article_image = "";

        @SerializedName("article_title")
        public String article_title = "";

        @SerializedName("article_sub_title")
        public String article_sub_title = "";

        @SerializedName("article_author")
        public String article_author = "";

        @SerializedName("article_preview")
        public String article_preview = "";

        /**
         * Stored whole as one string; nothing here trims, splits or decodes it.
         */
        @SerializedName("article_content")
        public String article_content = "";

        @SerializedName("pdf_shortcut")
        public String pdf_shortcut = "";

        @SerializedName("pdf_url")
        public String pdf_url = "";

        @SerializedName("audio_url")
        public String audio_url = "";

        @SerializedName("share_url")
        public String share_url = "";

        /**
         * order_time and rent_deadline are unparsed strings, so any time comparison needs the
         * caller to parse them first.
         */
        @SerializedName("order_time")
        public String order_time = "";

        @SerializedName("rent_deadline")
        public String rent_deadline = "";

        @SerializedName("article_reading_time")
        public String article_reading_time = "";

        /**
         * Reads as false when the key is absent, and so does is_rent_only below.
         */
        @SerializedName("is_free")
        public boolean is_free;

        @SerializedName("is_rent_only")
        public boolean is_rent_only;

        /**
         * swipe_type, buy_point, rent_point and buy_status are ints that fall back to 0 when their
         * keys are missing.
         */
        @SerializedName("swipe_type")
        public int swipe_type;

        @SerializedName("buy_point")
        public int buy_point;

        /**
         * Gson maps a byte array from a JSON array of numbers. With no initializer it stays null
         * unless the JSON or setArticle_image_blob supplies one.
         */
        @SerializedName("article_image_blob")
        public byte[] article_image_blob;

        @SerializedName("rent_point")
        public int rent_point;

        @SerializedName("buy_status")
        public int buy_status;

        /**
         * Counts arrive as strings and default to "0" rather than "", so a missing key still
         * parses to a number; convert with Integer.parseInt before arithmetic, e.g. "12" gives 12
         * and the default "0" gives 0.
         */
        @SerializedName("collect_count")
        public String collect_count = "0";

        /**
         * Follows the same "0" default rule as collect_count.
         */
        @SerializedName("comment_count")
        public String comment_count = "0";

        /**
         * Unlike the string fields, these four lists have no initializer, so each is null when its
         * key is absent, while a present but empty JSON array gives an empty list.
         */
        @SerializedName("user_def_tag")
        public List<UserDefTagBean> user_def_tag;

        /**
         * The JSON key comes from the annotation, not the class name, so renaming ReleatePromoBean
         * keeps parsing intact but changing "relate_promo" does not.
         */
        @SerializedName("relate_promo")
        public List<ReleatePromoBean> relate_promo;

        /**
         * Typed as ArticleBean.SectionBean, a different class from the SectionBeanX used by
         * related articles, though both read the same three keys.
         */
        @SerializedName("section")
        public List<SectionBean> section;

        @SerializedName("relate_article")
        public List<ReleateArticleBean> relate_article;

        /**
         * Returns the stored array itself, not a copy, so writing into it changes this bean.
         */
        public byte[] getArticle_image_blob() {
            return article_image_blob;
        }

        /**
         * Keeps the caller's array reference as is; later edits to that array show up here.
         */
        public void setArticle_image_blob(byte[] article_image_blob) {
            this.article_image_blob = article_image_blob;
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

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public int getArticle_type() {
            return article_type;
        }

        public void setArticle_type(int article_type) {
            this.article_type = article_type;
        }

        public String getArticle_type_link() {
            return article_type_link;
        }

        public void setArticle_type_link(String article_type_link) {
            this.article_type_link = article_type_link;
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

        public String getArticle_sub_title() {
            return article_sub_title;
        }

        public void setArticle_sub_title(String article_sub_title) {
            this.article_sub_title = article_sub_title;
        }

        public String getArticle_author() {
            return article_author;
        }

        public void setArticle_author(String article_author) {
            this.article_author = article_author;
        }

        public String getArticle_preview() {
            return article_preview;
        }

        public void setArticle_preview(String article_preview) {
            this.article_preview = article_preview;
        }

        public String getArticle_content() {
            return article_content;
        }

        public void setArticle_content(String article_content) {
            this.article_content = article_content;
        }

        public String getPdf_shortcut() {
            return pdf_shortcut;
        }

        public void setPdf_shortcut(String pdf_shortcut) {
            this.pdf_shortcut = pdf_shortcut;
        }

        public String getPdf_url() {
            return pdf_url;
        }

        public void setPdf_url(String pdf_url) {
            this.pdf_url = pdf_url;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getRent_deadline() {
            return rent_deadline;
        }

        public void setRent_deadline(String rent_deadline) {
            this.rent_deadline = rent_deadline;
        }

        public String getArticle_reading_time() {
            return article_reading_time;
        }

        public void setArticle_reading_time(String article_reading_time) {
            this.article_reading_time = article_reading_time;
        }

        /**
         * The JavaBeans boolean prefix "is" plus the field name gives isIs_free. Gson ignores
         * accessors and reads the field directly, so this name has no effect on the JSON.
         */
        public boolean isIs_free() {
            return is_free;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public boolean isIs_rent_only() {
            return is_rent_only;
        }

        public void setIs_rent_only(boolean is_rent_only) {
            this.is_rent_only = is_rent_only;
        }

        public int getSwipe_type() {
            return swipe_type;
        }

        public void setSwipe_type(int swipe_type) {
            this.swipe_type = swipe_type;
        }

        public int getBuy_point() {
            return buy_point;
        }

        public void setBuy_point(int buy_point) {
            this.buy_point = buy_point;
        }

        public int getRent_point() {
            return rent_point;
        }

        public void setRent_point(int rent_point) {
            this.rent_point = rent_point;
        }

        public int getBuy_status() {
            return buy_status;
        }

        public void setBuy_status(int buy_status) {
            this.buy_status = buy_status;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(String collect_count) {
            this.collect_count = collect_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        /**
         * Returns the live list or null; callers that iterate it must guard against null.
         */
        public List<UserDefTagBean> getUser_def_tag() {
            return user_def_tag;
        }

        /**
         * Stores the given list without copying, so later changes to that list are visible through
         * this bean.
         */
        public void setUser_def_tag(List<UserDefTagBean> user_def_tag) {
            this.user_def_tag = user_def_tag;
        }

        public List<ReleatePromoBean> getRelate_promo() {
            return relate_promo;
        }

        public void setRelate_promo(List<ReleatePromoBean> relate_promo) {
            this.relate_promo = relate_promo;
        }

        public List<SectionBean> getSection() {
            return section;
        }

        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        public List<ReleateArticleBean> getRelate_article() {
            return relate_article;
        }

        public void setRelate_article(List<ReleateArticleBean> relate_article) {
            this.relate_article = relate_article;
        }

        /**
         * One tag as an id and name pair, both "" when their keys are absent.
         */
        public static class UserDefTagBean implements Serializable {

            @SerializedName("tag_id")
            public String tag_id = "";

            @SerializedName("tag_name")
            public String tag_name = "";

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }

        /**
         * One promotion entry: id, title, image string and an optional image byte array.
         */
        public static class ReleatePromoBean implements Serializable {

            @SerializedName("promo_id")
            public String promo_id = "";

            @SerializedName("promo_title")
            public String promo_title = "";

            @SerializedName("promo_image")
            public String promo_image = "";

            /**
             * Has no initializer, unlike the three strings above, so it is null when the key is
             * absent.
             */
            @SerializedName("promo_image_blob")
            public byte[] promo_image_blob;

            public byte[] getPromo_image_blob() {
                return promo_image_blob;
            }

            public void setPromo_image_blob(byte[] promo_image_blob) {
                this.promo_image_blob = promo_image_blob;
            }

            public String getPromo_id() {
                return promo_id;
            }

            public void setPromo_id(String promo_id) {
                this.promo_id = promo_id;
            }

            public String getPromo_title() {
                return promo_title;
            }

            public void setPromo_title(String promo_title) {
                this.promo_title = promo_title;
            }

            public String getPromo_image() {
                return promo_image;
            }

            public void setPromo_image(String promo_image) {
                this.promo_image = promo_image;
            }
        }

        /**
         * Holds a section id, title and image. It uses the same keys as SectionBeanX but is a
         * separate type, so values move between the two only by copying each field.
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

        /**
         * A reduced article entry with the publisher fields, id, date, image, title, a blob and
         * its own sections. It lacks ArticleBean's content, pricing, flags and counts. The two
         * types share no base class, so code that handles both must map fields itself.
         */
        public static class ReleateArticleBean implements Serializable {

            @SerializedName("pub_id")
            public String pub_id = "";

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

            /**
             * Null by default, like the blob in ArticleBean; the same JSON-array mapping applies.
             */
            @SerializedName("article_image_blob")
            public byte[] article_image_blob;

            /**
             * Null when absent; elements are SectionBeanX, not ArticleBean.SectionBean.
             */
            @SerializedName("section")
            public List<SectionBeanX> section;

            public byte[] getArticle_image_blob() {
                return article_image_blob;
            }

            public void setArticle_image_blob(byte[] article_image_blob) {
                this.article_image_blob = article_image_blob;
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

            public List<SectionBeanX> getSection() {
                return section;
            }

            public void setSection(List<SectionBeanX> section) {
                this.section = section;
            }

            /**
             * Nested inside ReleateArticleBean so its name differs from ArticleBean.SectionBean.
             * Gson picks the class from the field's declared type, not from anything in the JSON.
             */
            public static class SectionBeanX implements Serializable {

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
