/*
 * Holds a parsed response made of a points value and a list of article entries, each entry tagged
 * with its section. Gson fills the fields from the JSON keys named in the @SerializedName
 * annotations. The outer class and its nested bean both implement Serializable, so the whole tree
 * can go through Java serialization. Entries compare equal by pub_id and article_id alone, which
 * lets collections treat the same article from two responses as one item.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class HomeSectionListItem extends BaseRtn implements Serializable {

    /**
     * A primitive int, so a response without this key leaves it at 0 rather than null.
     */
    @SerializedName("member_point")
    public int member_point;
    /**
     * Stays null when the key is absent, so code that iterates it must check for null. The getter
     * hands back this same list, not a copy.
     */
    @SerializedName("section")
    public List<SectionBean> section;

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public List<SectionBean> getSection() {
        return section;
    }

    public void setSection(List<SectionBean> section) {
        this.section = section;
    }

    /**
     * One entry of the section list. The String fields start as empty strings, so an absent key
     * reads as "" instead of null. A key sent as JSON null still overwrites that default with
     * null.
     */
    public static class SectionBean implements Serializable {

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
        @SerializedName("section_id")
        public String section_id = "";
        @SerializedName("section_title")
        public String section_title = "";
        /**
         * Both click flags are primitive booleans and stay false unless the JSON or a setter turns
         * them on.
         */
        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;
        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;

        public boolean isAll_list_clicked() {
            return all_list_clicked;
        }

        public void setAll_list_clicked(boolean all_list_clicked) {
            this.all_list_clicked = all_list_clicked;
        }

        public boolean isIs_list_clicked() {
            return is_list_clicked;
        }

        public void setIs_list_clicked(boolean is_list_clicked) {
            this.is_list_clicked = is_list_clicked;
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

        /**
         * Two entries are equal when both pub_id and article_id match. These are compared with
         * Objects.equals, so a null on either side does not throw. Title, date, section and the
         * click flags play no part. For example, entries with pub_id "p1", article_id "a9" and
         * titles "Old" and "New" are equal, so List.contains or a HashSet sees them as one.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof SectionBean) {
                SectionBean bean = (SectionBean) object;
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
         * Hashes exactly the two fields that equals compares, so equal entries share a hash.
         * Changing pub_id or article_id while the bean is in a HashSet, or is a HashMap key, means
         * lookups no longer find it there.
         */
        @Override
        public int hashCode() {
            return Objects.hash(pub_id, article_id);
        }
    }
}
