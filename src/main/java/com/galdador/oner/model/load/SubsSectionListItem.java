/*
 * Models a response listing subscribed content for Gson: the JSON "subs" array becomes a list of
 * SubsBean entries, "member_point" an int and "share_url" a string. Each SubsBean mixes
 * publication, channel and article fields with two click flags. Equality and hashing use only
 * pub_id and article_id, so two entries for the same article under different channels count as one
 * item in contains, remove, HashSet or HashMap.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SubsSectionListItem extends BaseRtn implements Serializable {
    @SerializedName("subs")
    public List<SubsBean> subs;
    @SerializedName("member_point")
    public int member_point;
    /**
     * The annotation still binds to share_url across the blank line, so the JSON key "share_url"
     * fills it; an absent key leaves the empty string.
     */
    @SerializedName("share_url")

    public String share_url = "";


    public int getMember_point() {
        return member_point;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<SubsBean> getSubs() {
        return subs;
    }


    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSubs(List<SubsBean> subs) {
        this.subs = subs;
    }

    /**
     * Has only the implicit no-argument constructor, which Gson uses, so every String field starts
     * as the empty string and both flags start as false.
     */
    public static class SubsBean implements Serializable {

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SubsBean) {
                SubsBean subsBean = (SubsBean) obj;
                // For example, pub_id "p1" with article_id "a9" under channel "c1" equals the same
                // two ids under channel "c2", whatever the titles or flags.
                boolean isEquals = subsBean.getPub_id().equals(pub_id) && subsBean.getArticle_id().equals(article_id);
                if (isEquals) {
                    String s = subsBean.getArticle_title() + " " + article_title;
                    String s1 = subsBean.getArticle_id() + " " + article_id;
                }
                return isEquals;
            } else {
                return false;
            }
        }

        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;
        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;
        @SerializedName("pub_id")
        public String pub_id = "";
        @SerializedName("pub_unit")
        public String pub_unit = "";
        @SerializedName("pub_name")
        public String pub_name = "";
        @SerializedName("channel_id")
        public String channel_id = "";
        @SerializedName("channel_title")
        public String channel_title = "";
        @SerializedName("channel_image")
        public String channel_image = "";
        @SerializedName("article_id")
        public String article_id = "";
        @SerializedName("article_date")
        public String article_date = "";
        @SerializedName("article_image")
        public String article_image = "";
        @SerializedName("article_title")
        public String article_title = "";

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

        public String getChannel_image() {
            return channel_image;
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

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setChannel_image(String channel_image) {
            this.channel_image = channel_image;
        }

        public void setChannel_title(String channel_title) {
            this.channel_title = channel_title;
        }

        public void setIs_list_clicked(boolean is_list_clicked) {
            this.is_list_clicked = is_list_clicked;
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

        @Override
        public int hashCode() {
            // Hashes the same pair that equals compares; changing pub_id or article_id after an
            // entry is in a HashSet leaves it in the wrong bucket.
            return Objects.hash(pub_id, article_id);
        }

    }
}
