/*
 * Holds one promo object that Gson reads from JSON, together with the member_point total. The
 * promo carries id, title, image, purchase flag, promo_point, share link and a list of articles.
 * Each nested type is static and Serializable, so Gson can build it without an outer instance and
 * Java serialization can carry it. Only ArticleBean defines its own equality, keyed on publisher
 * and article ids.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Shares member_point with HomeItem but holds one PromoBean rather than a list. This PromoBean is
 * a different type from HomeItem.PromoBean and reads other keys, such as promo_img instead of
 * promo_image.
 */
public class HomePromoListItem extends BaseRtn implements Serializable {

    @SerializedName(value = "promo")
    public PromoBean promo;
    /**
     * A primitive int, so it reads 0 when the key is absent.
     */
    @SerializedName(value = "member_point")
    public int       member_point;


    public int getMember_point() {
        return member_point;
    }


    /**
     * Null when the JSON had no "promo" object.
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
     * Has no equals override, unlike HomeItem.PromoBean, so two instances with the same promo_id
     * still compare by identity.
     */
    public static class PromoBean implements Serializable {

        @SerializedName(value = "promo_id")
        public String               promo_id    = "";
        @SerializedName(value = "promo_title")
        public String               promo_title = "";
        @SerializedName(value = "promo_img")
        public String               promo_img   = "";
        /**
         * False when the key is absent, so a missing key cannot be told apart from an explicit
         * false.
         */
        @SerializedName(value = "promo_is_buy")
        public boolean              promo_is_buy;
        /**
         * 0 when the key is absent, and it is stored without a range check.
         */
        @SerializedName(value = "promo_point")
        public int                  promo_point;
        @SerializedName(value = "share_url")
        public String               share_url   = "";
        /**
         * Null when absent. Its ArticleBean items define equality, so contains, indexOf and
         * remove(Object) on this list match items by ids.
         */
        @SerializedName(value = "article")
        public List<ArticleBean>    article;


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
         * Article inside a promo. Equality and hashing depend only on pub_id and article_id, so
         * the remaining fields can change without affecting lookups in sets or lists.
         */
        public static class ArticleBean implements Serializable {
            /**
             * Both flags read false when their keys are missing, and they take no part in equals
             * or hashCode.
             */
            @SerializedName(value = "is_list_clicked")//	選擇是否常駐，選取後移動到最上面
            public boolean             is_list_clicked;
            @SerializedName(value = "all_list_clicked")//	選單最前面(回復預設時歸零)
            public boolean             all_list_clicked;

            @SerializedName(value = "pub_id")//媒體編號
            public String              pub_id         = "";

            @SerializedName(value = "pub_unit")//	媒體單位
            public String              pub_unit       = "";

            @SerializedName(value = "pub_name")//媒體名稱
            public String              pub_name       = "";

            @SerializedName(value = "pub_image")//媒體圖片
            public String              pub_image      = "";

            @SerializedName(value = "article_date")//文章日期
            public String              article_date   = "";

            @SerializedName(value = "article_image")//文章圖片
            public String              article_image  = "";

            @SerializedName(value = "article_title")//  文章標題
            public String              article_title  = "";

            @SerializedName(value = "article_id")//  	文章編號
            public String              article_id     = "";

            /**
             * Element type resolves to ArticleBean.SectionBean, declared at the end of this class.
             */
            @SerializedName(value = "section")//區塊
            public List<SectionBean>   section;


            /**
             * Equal only when both pub_id and article_id match. For example, pub "A"/article "1"
             * against pub "B"/article "1" is false, while two beans with pub "A"/article "1" and
             * different titles are equal. The argument's ids must be non-null, because equals is
             * called on them.
             */
            @Override
            public boolean equals(Object obj) {
                boolean isEquals = false;
                if (obj instanceof ArticleBean) {
                    ArticleBean articleBean = (ArticleBean) obj;
                    // The && short-circuits, so article_id is only compared after pub_id matched.
                    isEquals = articleBean.getPub_id().equals(pub_id) &&
                               articleBean.getArticle_id().equals(article_id);
                    if (isEquals) {
                        String msg = articleBean.getArticle_title() + " " + article_title;
                        msg += articleBean.getArticle_id() + " " + article_id;
                    }
                }
                return isEquals;
            }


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


            @Override
            public int hashCode() {
                // Hashes exactly the two fields equals compares, which keeps equal beans hashing
                // alike in HashSet and HashMap. The two methods must keep using the same fields.
                return Objects.hash(pub_id, article_id);
            }


            public boolean isAll_list_clicked() {
                return all_list_clicked;
            }


            public boolean isIs_list_clicked() {
                return is_list_clicked;
            }


            public void setAll_list_clicked(boolean all_list_clicked) {
                this.all_list_clicked = all_list_clicked;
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


            public void setIs_list_clicked(boolean is_list_clicked) {
                this.is_list_clicked = is_list_clicked;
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
             * Has the same three keys as HomeItem.HotBean.SectionBean but is a separate type, so
             * instances cannot be passed between the two.
             */
            public static class SectionBean implements Serializable {
                @SerializedName(value = "section_id")//區塊編號
                public String section_id    = "";

                @SerializedName(value = "section_title")//區塊標題
                public String section_title = "";

                @SerializedName(value = "section_image")//區塊圖片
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
}
