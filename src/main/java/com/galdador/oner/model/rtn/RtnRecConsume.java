/*
 * Maps a JSON reply with a member point count and a list under the key "day", where each entry
 * holds a time string and three int counts. Gson fills fields by the keys in @SerializedName; a
 * missing int key reads as 0, a missing string key as "", and a missing "day" key leaves the list
 * null.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnRecConsume extends BaseRtn implements Serializable {

    @SerializedName("member_point") public int member_point;
    /**
     * Element order follows the JSON array; null, not empty, when the key is absent.
     */
    @SerializedName("day") public List<DayBean> day;

    public List<DayBean> getDay() {
        return day;
    }

    public int getMember_point() {
        return member_point;
    }

    public void setDay(List<DayBean> day) {
        this.day = day;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    /**
     * Serializable so a whole reply, list included, can go through Java serialization.
     */
    public static class DayBean implements Serializable {

        /**
         * The field name and JSON key are spelled the same way, so the annotation must keep this
         * exact key to match the reply.
         */
        @SerializedName("cunsume_time") public String cunsume_time = "";
        @SerializedName("buy_times") public int buy_times;
        @SerializedName("rent_times") public int rent_times;
        /**
         * Taken from the reply as is; nothing here sums buy_times or rent_times to check it.
         */
        @SerializedName("day_total_point") public int day_total_point;

        public int getBuy_times() {
            return buy_times;
        }

        public String getCunsume_time() {
            return cunsume_time;
        }

        public int getDay_total_point() {
            return day_total_point;
        }

        public int getRent_times() {
            return rent_times;
        }

        public void setBuy_times(int buy_times) {
            this.buy_times = buy_times;
        }

        public void setCunsume_time(String cunsume_time) {
            this.cunsume_time = cunsume_time;
        }

        public void setDay_total_point(int day_total_point) {
            this.day_total_point = day_total_point;
        }

        public void setRent_times(int rent_times) {
            this.rent_times = rent_times;
        }
    }
}
