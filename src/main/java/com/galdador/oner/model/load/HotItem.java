/*
 * Holds a parsed ranking response: a points value, a list of plain search strings, and three
 * article lists read from the keys "week", "day" and "month". Gson fills each field from the JSON
 * key in its @SerializedName and builds the element type declared on each list. As a result, each
 * period has its own bean class and its own nested section class, even though their fields match.
 * None of these beans override equals or hashCode, so two entries describing the same article stay
 * distinct in lists and sets. Every class implements Serializable, so the whole tree, byte arrays
 * included, can go through Java serialization.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HotItem extends BaseRtn implements Serializable {

    /**
     * A primitive int, so an absent key leaves it at 0.
     */
    @SerializedName("member_point")
    public int member_point;
    /**
     * Bare strings with no wrapper bean; the list is null when the key is absent.
     */
    @SerializedName("search")
    public List<String> search;
    /**
     * The three period lists are separate fields, and each is null when its key is missing. Each
     * holds its own bean type, and WeekBean, DayBean and MonthBean share no parent type other than
     * Object and Serializable. Code that handles all three must therefore branch on the type or
     * copy fields by hand.
     */
    @SerializedName("week")
    public List<WeekBean> week;
    /**
     * Holds DayBean elements, the nested class below, which is separate from the DayBean types in
     * RecConsumeItem and RecTopupItem.
     */
    @SerializedName("day")
    public List<DayBean> day;
    /**
     * Holds MonthBean elements and is null when the key is absent.
     */
    @SerializedName("month")
    public List<MonthBean> month;

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this object.
     */
    public List<String> getSearch() {
        return search;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list show up here.
     */
    public void setSearch(List<String> search) {
        this.search = search;
    }

    /**
     * Returns the live week list, which may be null; the same holds for the day and month getters.
     */
    public List<WeekBean> getWeek() {
        return week;
    }

    public void setWeek(List<WeekBean> week) {
        this.week = week;
    }

    public List<DayBean> getDay() {
        return day;
    }

    public void setDay(List<DayBean> day) {
        this.day = day;
    }

    public List<MonthBean> getMonth() {
        return month;
    }

    public void setMonth(List<MonthBean> month) {
        this.month = month;
    }

    /**
     * One entry of the weekly list. The String fields start as "", so a key missing from the JSON
     * reads as empty. A key sent as JSON null still overwrites that default with null.
     */
    public static class WeekBean implements Serializable {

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
        /**
         * Present in all three period beans and in PreferBean, but HomeSectionListItem.SectionBean
         * has no such field.
         */
        @SerializedName("pub_image")
        public String pub_image = "";
        /**
         * Both flags are primitive booleans, false until the JSON or a setter sets them.
         */
        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;
        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;
        /**
         * Typed with SectionBeanX, so a week entry's section list cannot be assigned to a day or
         * month entry, even though the element shapes match.
         */
        @SerializedName("section")
        public List<SectionBeanX> section;
        /**
         * Has no initializer, so it is null unless the JSON carries it or a setter fills it. Gson
         * reads and writes a byte[] as a JSON array of numbers, not as a base64 string.
         */
        @SerializedName("article_image_blob")
        public byte[] article_image_blob;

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

        /**
         * Returns the live list, which is null when the JSON had no section key.
         */
        public List<SectionBeanX> getSection() {
            return section;
        }

        public void setSection(List<SectionBeanX> section) {
            this.section = section;
        }

        /**
         * Returns the stored array itself, so writing into it changes this bean's bytes.
         */
        public byte[] getArticle_image_blob() {
            return article_image_blob;
        }

        /**
         * Keeps the given array reference, so a caller that reuses the buffer afterwards also
         * changes the bytes this bean holds.
         */
        public void setArticle_image_blob(byte[] article_image_blob) {
            this.article_image_blob = article_image_blob;
        }

        /**
         * Section record used only by WeekBean. Its id, title and image strings default to "", and
         * its image bytes default to null.
         */
        public static class SectionBeanX implements Serializable {

            @SerializedName("section_id")
            public String section_id = "";
            @SerializedName("section_title")
            public String section_title = "";
            @SerializedName("section_image")
            public String section_image = "";
            /**
             * Handled like article_image_blob: null by default, and read or written by Gson as a
             * JSON array of numbers.
             */
            @SerializedName("section_image_blob")
            public byte[] section_image_blob;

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

            /**
             * Returns the stored array, not a copy.
             */
            public byte[] getSection_image_blob() {
                return section_image_blob;
            }

            public void setSection_image_blob(byte[] section_image_blob) {
                this.section_image_blob = section_image_blob;
            }
        }
    }

    /**
     * One entry of the daily list. It has the same fields and defaults as WeekBean but is a
     * distinct type.
     */
    public static class DayBean implements Serializable {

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
        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;
        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;
        /**
         * The element type is DayBean.SectionBean, nested here. It is separate from the
         * SectionBean classes in HomeSectionListItem and PreferArticleItem, so any reference to it
         * must name the outer classes to tell them apart.
         */
        @SerializedName("section")
        public List<SectionBean> section;
        /**
         * Null until filled, with the same Gson array handling as in WeekBean.
         */
        @SerializedName("article_image_blob")
        public byte[] article_image_blob;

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

        /**
         * May return null when the daily entry came without a section key.
         */
        public List<SectionBean> getSection() {
            return section;
        }

        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        /**
         * Returns the array reference itself, not a copy.
         */
        public byte[] getArticle_image_blob() {
            return article_image_blob;
        }

        public void setArticle_image_blob(byte[] article_image_blob) {
            this.article_image_blob = article_image_blob;
        }

        /**
         * Section record for DayBean only. Its shape matches SectionBeanX and SectionBeanXX, but
         * the three types cannot be used in place of one another.
         */
        public static class SectionBean implements Serializable {

            @SerializedName("section_id")
            public String section_id = "";
            @SerializedName("section_title")
            public String section_title = "";
            @SerializedName("section_image")
            public String section_image = "";
            @SerializedName("section_image_blob")
            public byte[] section_image_blob;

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

            public byte[] getSection_image_blob() {
                return section_image_blob;
            }

            public void setSection_image_blob(byte[] section_image_blob) {
                this.section_image_blob = section_image_blob;
            }
        }
    }

    /**
     * One entry of the monthly list; it matches WeekBean field for field and shares its defaults.
     */
    public static class MonthBean implements Serializable {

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
        @SerializedName("all_list_clicked")
        public boolean all_list_clicked;
        @SerializedName("is_list_clicked")
        public boolean is_list_clicked;
        /**
         * Holds SectionBeanXX elements, the section type used only by months.
         */
        @SerializedName("section")
        public List<SectionBeanXX> section;
        /**
         * Null unless the JSON or a setter supplies the bytes.
         */
        @SerializedName("article_image_blob")
        public byte[] article_image_blob;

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

        /**
         * Returns the live list, which may be null.
         */
        public List<SectionBeanXX> getSection() {
            return section;
        }

        public void setSection(List<SectionBeanXX> section) {
            this.section = section;
        }

        /**
         * Returns the stored array, so changes made through it reach this bean.
         */
        public byte[] getArticle_image_blob() {
            return article_image_blob;
        }

        public void setArticle_image_blob(byte[] article_image_blob) {
            this.article_image_blob = article_image_blob;
        }

        /**
         * Section record for MonthBean. Its strings default to "" and section_image_blob defaults
         * to null.
         */
        public static class SectionBeanXX implements Serializable {

            @SerializedName("section_id")
            public String section_id = "";
            @SerializedName("section_title")
            public String section_title = "";
            @SerializedName("section_image")
            public String section_image = "";
            @SerializedName("section_image_blob")
            public byte[] section_image_blob;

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

            public byte[] getSection_image_blob() {
                return section_image_blob;
            }

            public void setSection_image_blob(byte[] section_image_blob) {
                this.section_image_blob = section_image_blob;
            }
        }
    }
}
