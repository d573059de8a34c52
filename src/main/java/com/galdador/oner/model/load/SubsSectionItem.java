/*
 * Models a subscription response for Gson: "data" becomes a list of channel entries and
 * "member_point" an int that reads 0 when the key is absent. Each entry holds a channel id, image,
 * title and subscription date, all as strings. Entries override neither equals nor hashCode, so
 * collections compare them by identity.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubsSectionItem extends BaseRtn implements Serializable {
    @SerializedName("data")
    public List<DataBean> data;
    @SerializedName("member_point")
    public int member_point;

    public List<DataBean> getData() {
        return data;
    }

    public int getMember_point() {
        return member_point;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }


    /**
     * Every field defaults to the empty string, which holds for absent keys because Gson uses the
     * implicit no-argument constructor.
     */
    public static class DataBean implements Serializable {
        @SerializedName("channel_id")
        public String channel_id = "";
        /**
         * The date is kept as the raw JSON string; no parsing or format check happens here.
         */
        @SerializedName("subs_date")
        public String subs_date = "";
        @SerializedName("channel_image")
        public String channel_image = "";
        @SerializedName("channel_title")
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
}
