/*
 * Maps a JSON reply with a member point count, three article lists under the keys "month", "week"
 * and "day", and a list of plain search strings. Each of the three lists has its own element type,
 * MonthBean, WeekBean and DayBean, and each element type nests its own section type, yet all of
 * them declare the same JSON keys, so Gson parses them the same way. Because the Java types
 * differ, an element from one list can't be put into another without copying its fields. String
 * fields keep "" for missing keys and every list is null when its key is absent. All nested types
 * are Serializable so the whole reply can go through Java serialization.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson also fills any fields declared in BaseRtn while parsing this object.
 */
public class RtnHot extends BaseRtn implements Serializable {

    /**
     * Plain int: a missing or null key leaves 0.
     */
    @SerializedName("member_point") public int member_point;
    /**
     * Elements are MonthBean, each with its own SectionBeanXX list; null when "month" is absent.
     */
    @SerializedName("month") public List<MonthBean> month;
    /**
     * Elements are WeekBean with SectionBeanX sections; null when "week" is absent.
     */
    @SerializedName("week") public List<WeekBean> week;
    /**
     * Elements are DayBean with DayBean.SectionBean sections; null when "day" is absent.
     */
    @SerializedName("day") public List<DayBean> day;
    /**
     * Each JSON array element becomes one String in array order; the list is null if the key is
     * absent.
     */
    @SerializedName("search") public List<String> search;

    /**
     * Returns the stored list itself, so edits made through it change this reply.
     */
    public List<DayBean> getDay() {
        return day;
    }

    public int getMember_point() {
        return member_point;
    }

    public List<MonthBean> getMonth() {
        return month;
    }

    public List<String> getSearch() {
        return search;
    }

    public List<WeekBean> getWeek() {
        return week;
    }

    /**
     * Stores the reference without copying; passing null clears the list, and later getDay calls
     * return null.
     */
    public void setDay(List<DayBean> day) {
        this.day = day;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public void setMonth(List<MonthBean> month) {
        this.month = month;
    }

    public void setSearch(List<String> search) {
        this.search = search;
    }

    public void setWeek(List<WeekBean> week) {
        this.week = week;
    }

    /**
     * One element of the "day" list, carrying publisher keys, article keys and a nested section
     * list, all read by key name.
     */
    public static class DayBean implements Serializable {

        @SerializedName("pub_id") public String pub_id = "";
        @SerializedName("pub_unit") public String pub_unit = "";
        @SerializedName("pub_name") public String pub_name = "";
        @SerializedName("pub_image") public String pub_image = "";
        /**
         * Raw string from the reply; nothing here parses or checks it as a date.
         */
        @SerializedName("article_date") public String article_date = "";
        @SerializedName("article_image") public String article_image = "";
        @SerializedName("article_title") public String article_title = "";
        @SerializedName("article_id") public String article_id = "";
        /**
         * Null when the element has no "section" key; elements are the SectionBean nested in
         * DayBean.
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

        /**
         * Like the other setters, stores the given reference with no check or copy.
         */
        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        /**
         * Reached as RtnHot.DayBean.SectionBean; it has the same three keys as SectionBeanX and
         * SectionBeanXX but is a separate type, so its lists can't be assigned to those fields.
         */
        public static class SectionBean implements Serializable {

            /**
             * Keeps "" if the key is missing, but becomes null if the key is sent as JSON null.
             */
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

    /**
     * One element of the "month" list; its keys match DayBean and WeekBean exactly, only its
     * section element type differs.
     */
    public static class MonthBean implements Serializable {

        @SerializedName("pub_id") public String pub_id = "";
        @SerializedName("pub_unit") public String pub_unit = "";
        @SerializedName("pub_name") public String pub_name = "";
        @SerializedName("pub_image") public String pub_image = "";
        /**
         * Kept as sent; no conversion to a date type here.
         */
        @SerializedName("article_date") public String article_date = "";
        @SerializedName("article_image") public String article_image = "";
        @SerializedName("article_title") public String article_title = "";
        @SerializedName("article_id") public String article_id = "";
        /**
         * Typed with SectionBeanXX, so a DayBean or WeekBean section list can't be passed to
         * setSection here.
         */
        @SerializedName("section") public List<SectionBeanXX> section;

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

        public List<SectionBeanXX> getSection() {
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

        public void setSection(List<SectionBeanXX> section) {
            this.section = section;
        }

        /**
         * Section type used only by MonthBean; same three keys as the other section types in this
         * class.
         */
        public static class SectionBeanXX implements Serializable {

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

    /**
     * One element of the "week" list; same keys as DayBean and MonthBean, with SectionBeanX as its
     * section element type.
     */
    public static class WeekBean implements Serializable {

        @SerializedName("pub_id") public String pub_id = "";
        @SerializedName("pub_unit") public String pub_unit = "";
        @SerializedName("pub_name") public String pub_name = "";
        @SerializedName("pub_image") public String pub_image = "";
        /**
         * Raw string as received; no date handling in this class.
         */
        @SerializedName("article_date") public String article_date = "";
        @SerializedName("article_image") public String article_image = "";
        @SerializedName("article_title") public String article_title = "";
        @SerializedName("article_id") public String article_id = "";
        /**
         * Typed with SectionBeanX, so only week section lists fit here; null when "section" is
         * missing.
         */
        @SerializedName("section") public List<SectionBeanX> section;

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

        public List<SectionBeanX> getSection() {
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

        /**
         * Stores the reference directly; callers that keep changing the list after this call
         * change this element too.
         */
        public void setSection(List<SectionBeanX> section) {
            this.section = section;
        }

        /**
         * Section type used only by WeekBean, with the same three keys as SectionBean and
         * SectionBeanXX.
         */
        public static class SectionBeanX implements Serializable {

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
