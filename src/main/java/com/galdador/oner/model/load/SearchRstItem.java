/*
 * Models a search-result response for Gson: "data" becomes a list of article entries and
 * "member_point" is kept as a String. Each entry carries publication and article fields, two click
 * flags and a nested list of sections. Entries compare and hash on the pair pub_id plus
 * article_id, so lists and sets treat two results with both ids equal as the same article,
 * whatever their title, image or flags. Gson can build entries through the no-argument
 * constructor, or code can build them by hand through the full constructor, which sets everything
 * but the two flags.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SearchRstItem extends BaseRtn implements Serializable {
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
        @SerializedName("article_id")
        public String article_id = "";
        @SerializedName("article_date")
        public String article_date = "";
        @SerializedName("article_image")
        public String article_image = "";
        @SerializedName("article_title")
        public String article_title = "";
        @SerializedName("section")
        public List<SectionBean> section;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DataBean) {
                DataBean dataBean = (DataBean) obj;
                // Both ids must match; for example pub_id "p1" with article_id "a9" equals another
                // "p1"/"a9" entry with a different title, but not a "p2"/"a9" entry.
                boolean isEquals = dataBean.getPub_id().equals(pub_id) && dataBean.getArticle_id().equals(article_id);
                if (isEquals) {
                    String s = dataBean.getArticle_title() + " " + article_title;
                    String s1 = dataBean.getArticle_id() + " " + article_id;
                }
                return isEquals;
            } else {
                return false;
            }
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
            // Hashes the same two ids that equals compares, keeping equal entries in one hash
            // bucket.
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
         * Sets every field except the two click flags, which stay false; arguments are stored as
         * given, so a null argument replaces the empty-string default.
         */
        public DataBean(String pub_id, String pub_unit, String pub_name, String article_id, String article_date, String article_image, String article_title, List<SectionBean> section) {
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
         * Declaring the full constructor removes Java's implicit no-argument one, so this
         * constructor lets Gson build instances through a constructor and keep the empty-string
         * initializers; without it, Gson would allocate instances without running the
         * initializers, and absent keys would read as null.
         */
        public DataBean() {

        }

        /**
         * Holds one entry of the "section" array, with the same three keys as SectionItem; it
         * defines no equals, so instances compare by identity.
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
