/*
 * Holds the home-screen data that Gson reads from and writes to JSON. Each field's @SerializedName
 * value fixes the JSON key it uses, so a Java field can be renamed freely, but changing an
 * annotation value breaks the mapping. The top-level object holds lists of static nested bean
 * types, and some of those nest lists of their own. Every nested bean implements Serializable, as
 * Java serialization of the tree requires. Getters and setters only pass field references through,
 * and only PromoBean overrides equals and hashCode.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Gson builds this object through the implicit no-argument constructor, so the field initializers
 * run first. A String field therefore stays "" when its key is missing from the JSON. List, array
 * and bean fields have no initializer and stay null in that case, so callers have to null-check
 * them. An explicit JSON null still overwrites a String default with null.
 */
public class HomeItem extends BaseRtn implements Serializable {

    //服務商名稱
    @SerializedName(value = "service_id")
    public String                      service_id    = "";
    //頻道
    @SerializedName(value = "channel")
    public List<ChannelBean>           channel;
    /**
     * Has no initializer, so it is null rather than empty when the JSON has no "hot" key. Each
     * HotBean carries its own section list.
     */
    @SerializedName(value = "hot")
    public List<HotBean>               hot;
    //會員點數
    @SerializedName(value = "member_point")
    public int                         member_point;
    //系統訊息
    @SerializedName(value = "msg")
    public MsgBean                     msg;
    //好康卡
    @SerializedName(value = "promo")
    public List<PromoBean>             promo;
    //搜尋關鍵字
    @SerializedName(value = "search")
    public List<String>                search;
    //網站分類
    @SerializedName(value = "section")
    public List<SectionBeanX>          section;
    /**
     * Uses the top-level SubsBean type, whose fields default to "". It does not use
     * ChannelBean.SubsBean, whose fields default to null.
     */
    @SerializedName(value = "subs")
    public List<SubsBean>              subs;
    //封面主題
    @SerializedName(value = "theme")
    public ThemeBean                   theme;
    //焦點分類
    @SerializedName(value = "topic")
    public List<TopicBean>             topic;


    //-------------------------------------------------------- Method


    public List<ChannelBean> getChannel() {
        // Returns the stored list itself, not a copy, so adding or removing items through it
        // changes this bean.
        return channel;
    }


    public List<HotBean> getHot() {
        return hot;
    }


    /**
     * Returns 0 both when the server sent 0 and when the member_point key was absent, and the two
     * cases cannot be told apart here.
     */
    public int getMember_point() {
        return member_point;
    }


    /**
     * May be null when "msg" was absent, because the "" defaults of title and body only apply once
     * a MsgBean exists.
     */
    public MsgBean getMsg() {
        return msg;
    }


    public List<PromoBean> getPromo() {
        return promo;
    }


    /**
     * Keywords keep the order of the JSON array they came from, and the list is null when the key
     * is missing.
     */
    public List<String> getSearch() {
        return search;
    }


    /**
     * Returns SectionBeanX items, the section variant that also carries an image byte array.
     */
    public List<SectionBeanX> getSection() {
        return section;
    }


    /**
     * Returns "" rather than null when the JSON omitted service_id, because of the field
     * initializer.
     */
    public String getService_id() {
        return service_id;
    }


    public List<SubsBean> getSubs() {
        return subs;
    }


    /**
     * Null when no "theme" object was sent, and a present theme can still hold a null head.
     */
    public ThemeBean getTheme() {
        return theme;
    }


    public List<TopicBean> getTopic() {
        return topic;
    }


    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show up in this bean.
     */
    public void setChannel(List<ChannelBean> channel) {
        this.channel = channel;
    }


    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }


    /**
     * Has no range check, so any int, including a negative one, is stored as given.
     */
    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }


    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }


    /**
     * Replaces the whole list reference, and passing null is accepted.
     */
    public void setPromo(List<PromoBean> promo) {
        this.promo = promo;
    }


    public void setSearch(List<String> search) {
        this.search = search;
    }


    public void setSection(List<SectionBeanX> section) {
        this.section = section;
    }


    /**
     * Accepts null, which replaces the "" default.
     */
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }


    public void setSubs(List<SubsBean> subs) {
        this.subs = subs;
    }


    public void setTheme(ThemeBean theme) {
        this.theme = theme;
    }


    /**
     * Stores the list as given, and its element type is TopicBean, whose sections carry image
     * blobs.
     */
    public void setTopic(List<TopicBean> topic) {
        this.topic = topic;
    }


    //-------------------------------------------------------- Class
    public static class MsgBean implements Serializable {
        //系統消息
        @SerializedName(value = "title")
        public String title = "";

        /**
         * Defaults to "" like title, so a MsgBean built from JSON without "body" still returns a
         * non-null string.
         */
        @SerializedName(value = "body")
        public String body  = "";


        public String getBody() {
            return body;
        }


        public String getTitle() {
            return title;
        }


        public void setBody(String body) {
            this.body = body;
        }


        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Subscription entry used by HomeItem.subs. Inside ChannelBean the simple name SubsBean
     * resolves to ChannelBean's own nested type instead, so the two types are not interchangeable
     * despite sharing a name.
     */
    public static class SubsBean implements Serializable {
        //頻道編號(Unique Key)
        @SerializedName(value = "channel_id")
        public String channel_id    = "";

        //	  流水編號(Unique Key)
        @SerializedName(value = "subs_date")
        public String subs_date     = "";

        //頻道圖片
        @SerializedName(value = "channel_image")
        public String channel_image = "";

        //頻道標題
        @SerializedName(value = "channel_title")
        public String channel_title = "";


        public String getChannel_id() {
            return channel_id;
        }


        public String getChannel_image() {
            return channel_image;
        }


        public String getChannel_title() {
            return channel_title;
        }


        /**
         * Kept as the raw JSON string, and no date parsing or validation happens here.
         */
        public String getSubs_date() {
            return subs_date;
        }


        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }


        public void setChannel_image(String channel_image) {
            this.channel_image = channel_image;
        }


        public void setChannel_title(String channel_title) {
            this.channel_title = channel_title;
        }


        public void setSubs_date(String subs_date) {
            this.subs_date = subs_date;
        }
    }




    /**
     * 焦點分類
     */
    public static class SectionBeanX implements Serializable {

        /**
         * Gson fills this array from a JSON array of numbers. With no initializer it stays null
         * when the key is missing, while the three String fields below default to "".
         */
        @SerializedName(value = "section_image_blob")//區塊圖片
        public byte[] section_image_blob;

        @SerializedName(value = "section_id")//區塊編號
        public String section_id = "";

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


        /**
         * Returns the array itself, so writes into it change this bean's data.
         */
        public byte[] getSection_image_blob() {
            return section_image_blob;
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


        public void setSection_image_blob(byte[] section_image_blob) {
            this.section_image_blob = section_image_blob;
        }


        public void setSection_title(String section_title) {
            this.section_title = section_title;
        }


    }

    /**
     * One hot article together with its publisher fields and section list. Its sections are
     * HotBean.SectionBean, which has no image blob, unlike TopicBean.SectionBean.
     */
    public static class HotBean implements Serializable {

        /**
         * Null unless the JSON supplies "article_image_blob". The article_image string is a
         * separate field, and both can be set at the same time.
         */
        @SerializedName(value = "article_image_blob")
        public byte[] article_image_blob;

        @SerializedName(value = "section")//區塊
        public List<SectionBean> section;

        @SerializedName(value = "pub_id")//媒體編號
        public String             pub_id         = "";

        @SerializedName(value = "pub_unit")//	媒體單位
        public String             pub_unit       = "";

        @SerializedName(value = "pub_name")//媒體名稱
        public String             pub_name       = "";

        @SerializedName(value = "pub_image")//媒體圖片
        public String             pub_image      = "";

        /**
         * Stored as the raw JSON string, so comparing or sorting by it is plain string ordering.
         */
        @SerializedName(value = "article_date")//文章日期
        public String             article_date   = "";

        @SerializedName(value = "article_image")//文章圖片
        public String             article_image  = "";

        @SerializedName(value = "article_title")//  文章標題
        public String             article_title  = "";

        @SerializedName(value = "article_id")//  	文章編號
        public String             article_id     = "";


        public String getArticle_date() {
            return article_date;
        }


        public String getArticle_id() {
            return article_id;
        }


        public String getArticle_image() {
            return article_image;
        }


        public byte[] getArticle_image_blob() {
            return article_image_blob;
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


        /**
         * The element type resolves to HotBean.SectionBean, the class of that name nested just
         * below.
         */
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


        public void setArticle_image_blob(byte[] article_image_blob) {
            this.article_image_blob = article_image_blob;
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
         * Text-only section record whose three strings all default to "", so a section missing any
         * key still returns non-null values.
         */
        public static class SectionBean implements Serializable {
            //區塊編號
            @SerializedName(value = "section_id")
            public String section_id    = "";

            //區塊標題
            @SerializedName(value = "section_title")
            public String section_title = "";

            //區塊圖片
            @SerializedName(value = "section_image")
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

    /**
     * Channel entry whose subs list holds ChannelBean.SubsBean article records. That nested
     * declaration shadows HomeItem.SubsBean everywhere inside this class body.
     */
    public static class ChannelBean implements Serializable {
        /**
         * Null when the channel JSON has no "subs" key.
         */
        @SerializedName(value = "subs")//歷史訂閱
        public List<SubsBean> subs;

        @SerializedName(value = "subs_date")//	  流水編號(Unique Key)
        public String         subs_date     = "";

        @SerializedName(value = "channel_title")//頻道標題
        public String         channel_title = "";

        @SerializedName(value = "channel_image")//頻道圖片
        public String         channel_image = "";

        @SerializedName(value = "channel_id")//頻道編號(Unique Key)
        public String         channel_id    = "";


        public String getChannel_id() {
            return channel_id;
        }


        public String getChannel_image() {
            return channel_image;
        }


        public String getChannel_title() {
            return channel_title;
        }


        /**
         * The element type here is ChannelBean.SubsBean, so code outside this class must name it
         * with the ChannelBean prefix.
         */
        public List<SubsBean> getSubs() {
            return subs;
        }


        public String getSubs_date() {
            return subs_date;
        }


        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }


        public void setChannel_image(String channel_image) {
            this.channel_image = channel_image;
        }


        public void setChannel_title(String channel_title) {
            this.channel_title = channel_title;
        }


        public void setSubs(List<SubsBean> subs) {
            this.subs = subs;
        }


        public void setSubs_date(String subs_date) {
            this.subs_date = subs_date;
        }


        /**
         * Unlike the other beans, these String fields have no initializer, so any key missing from
         * the JSON leaves its field null rather than "".
         */
        public static class SubsBean implements Serializable {
            @SerializedName(value = "article_date")//文章日期
            public String article_date;

            @SerializedName(value = "article_id")//文章編號(Unique Key)
            public String article_id;

            @SerializedName(value = "article_image")//文章圖片
            public String article_image;

            @SerializedName(value = "article_title")//文章標題
            public String article_title;

            @SerializedName(value = "channel_id")//	頻道編號(Unique Key)
            public String channel_id;

            @SerializedName(value = "channel_title")//			頻道標題
            public String channel_title;

            @SerializedName(value = "pub_id")//媒體編號(Unique Key)
            public String pub_id;

            @SerializedName(value = "pub_name")//媒體名稱
            public String pub_name;

            @SerializedName(value = "pub_unit")//	媒體單位
            public String pub_unit;


            /**
             * Can return null whenever "article_date" was missing, because the field has no
             * default.
             */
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


            public String getChannel_id() {
                return channel_id;
            }


            public String getChannel_title() {
                return channel_title;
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


            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }


            public void setChannel_title(String channel_title) {
                this.channel_title = channel_title;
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
        }
    }

    /**
     * 好康卡資料
     */
    public static class PromoBean implements Serializable {
        /**
         * Kept alongside promo_image, and neither field is derived from the other here.
         */
        @SerializedName(value = "promo_image_blob")
        public byte[]  promo_image_blob;

        @SerializedName(value = "promo_id")//好康卡編號
        public String  promo_id     = "";

        @SerializedName(value = "promo_title")//好康卡標題
        public String  promo_title  = "";

        @SerializedName(value = "promo_image")//好康卡圖片
        public String  promo_image  = "";


        /**
         * Two promos are equal when their promo_id strings match, and title, image and blob are
         * ignored. For example, two beans with id "7" but different titles compare equal, so a
         * HashSet keeps only one of them. The argument's promo_id must be non-null, because equals
         * is called on it.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof PromoBean) {
                PromoBean promo = (PromoBean) obj;
                // The compared bean's id is the receiver, so its null-ness decides whether this
                // call can run.
                boolean isEqual = promo.getPromo_id().equals(promo_id);
                if (isEqual) {
                    String msg = promo.getPromo_id() + " " + promo_id;
                }
                return isEqual;
            }
            // Covers both a null argument and an argument of any other type, since instanceof is
            // false for both.
            return false;
        }


        public String getPromo_id() {
            return promo_id;
        }


        public String getPromo_image() {
            return promo_image;
        }


        public byte[] getPromo_image_blob() {
            return promo_image_blob;
        }


        public String getPromo_title() {
            return promo_title;
        }


        @Override
        public int hashCode() {
            // Hashes only promo_id, so beans that equals treats as equal also get equal hashes,
            // which hash-based collections rely on. Objects.hash also accepts a null id here.
            return Objects.hash(promo_id);
        }


        public void setPromo_id(String promo_id) {
            this.promo_id = promo_id;
        }


        public void setPromo_image(String promo_image) {
            this.promo_image = promo_image;
        }


        public void setPromo_image_blob(byte[] promo_image_blob) {
            this.promo_image_blob = promo_image_blob;
        }


        public void setPromo_title(String promo_title) {
            this.promo_title = promo_title;
        }
    }

    /**
     * Focus-topic entry with the same article and publisher fields as HotBean plus a publisher
     * image blob. Its sections are TopicBean.SectionBean, which adds a section image blob.
     */
    public static class TopicBean implements Serializable {
        //媒體圖片blob
        @SerializedName(value = "pub_image_blob")
        public byte[] pub_image_blob;

        @SerializedName(value = "section")//區塊
        public List<SectionBean> section;

        @SerializedName(value = "pub_id")//媒體編號
        public String             pub_id         = "";

        @SerializedName(value = "pub_unit")//	媒體單位
        public String             pub_unit       = "";

        @SerializedName(value = "pub_name")//媒體名稱
        public String             pub_name       = "";

        //媒體圖片
        @SerializedName(value = "pub_image")
        public String             pub_image      = "";

        /**
         * Second byte array in this bean. pub_image_blob and article_image_blob are each filled
         * from their own JSON key and are independent of each other.
         */
        @SerializedName(value = "article_image_blob")
        public byte[]             article_image_blob;

        @SerializedName(value = "article_date")//文章日期
        public String             article_date   = "";

        @SerializedName(value = "article_image")//文章圖片
        public String             article_image  = "";

        @SerializedName(value = "article_title")//	  文章標題
        public String             article_title  = "";

        @SerializedName(value = "article_id")//	  文章編號
        public String             article_id     = "";


        public String getArticle_date() {
            return article_date;
        }


        public String getArticle_id() {
            return article_id;
        }


        public String getArticle_image() {
            return article_image;
        }


        public byte[] getArticle_image_blob() {
            return article_image_blob;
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


        /**
         * Returns the live array, not a copy.
         */
        public byte[] getPub_image_blob() {
            return pub_image_blob;
        }


        public String getPub_name() {
            return pub_name;
        }


        public String getPub_unit() {
            return pub_unit;
        }


        /**
         * The element type resolves to TopicBean.SectionBean, not HotBean.SectionBean.
         */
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


        public void setArticle_image_blob(byte[] article_image_blob) {
            this.article_image_blob = article_image_blob;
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


        public void setPub_image_blob(byte[] pub_image_blob) {
            this.pub_image_blob = pub_image_blob;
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
         * Shares its simple name with HotBean.SectionBean, but the two types are unrelated and
         * neither can be assigned to the other.
         */
        public static class SectionBean implements Serializable {
            //區塊圖片blob
            @SerializedName(value = "section_image_blob")
            public byte[] section_image_blob;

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


            /**
             * Null unless the JSON supplied "section_image_blob" for this section.
             */
            public byte[] getSection_image_blob() {
                return section_image_blob;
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


            public void setSection_image_blob(byte[] section_image_blob) {
                this.section_image_blob = section_image_blob;
            }


            public void setSection_title(String section_title) {
                this.section_title = section_title;
            }
        }
    }

    /**
     * Wraps a single head object, so callers reach the colour and logo through two levels that can
     * each be null: getTheme() and then getHead().
     */
    public static class ThemeBean implements Serializable {
        @SerializedName(value = "head")
        public HeadBean head;


        public HeadBean getHead() {
            return head;
        }


        public void setHead(HeadBean head) {
            this.head = head;
        }


        public static class HeadBean implements Serializable {
            //封面logo
            @SerializedName(value = "head_logo")
            public String head_logo  = "";

            /**
             * Kept as the JSON string, and nothing here parses or checks its format.
             */
            @SerializedName(value = "head_color")
            public String head_color = "";


            public String getHead_color() {
                return head_color;
            }


            public String getHead_logo() {
                return head_logo;
            }


            public void setHead_color(String head_color) {
                this.head_color = head_color;
            }


            public void setHead_logo(String head_logo) {
                this.head_logo = head_logo;
            }
        }
    }
}
