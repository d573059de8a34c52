/*
 * Holds a points value and a list of per-day consumption records, parsed by Gson from the keys in
 * @SerializedName. A record's identity is its cunsume_time plus its buy and rent counts.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RecConsumeItem extends BaseRtn implements Serializable {

    @SerializedName("member_point")
    public int member_point;
    @SerializedName("day")
    public List<DayBean> day;

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public List<DayBean> getDay() {
        return day;
    }

    public void setDay(List<DayBean> day) {
        this.day = day;
    }

    public static class DayBean implements Serializable {

        /**
         * Defaults to "". equals calls equals on the other record's value, so that value must not
         * be null, which holds unless a JSON null or a setter clears it.
         */
        @SerializedName("cunsume_time")
        public String cunsume_time = "";
        /**
         * Left out of both equals and hashCode.
         */
        @SerializedName("day_total_point")
        public int day_total_point;
        @SerializedName("buy_times")
        public int buy_times;
        @SerializedName("rent_times")
        public int rent_times;

        public String getCunsume_time() {
            return cunsume_time;
        }

        public void setCunsume_time(String cunsume_time) {
            this.cunsume_time = cunsume_time;
        }

        public int getDay_total_point() {
            return day_total_point;
        }

        public void setDay_total_point(int day_total_point) {
            this.day_total_point = day_total_point;
        }

        public int getBuy_times() {
            return buy_times;
        }

        public void setBuy_times(int buy_times) {
            this.buy_times = buy_times;
        }

        public int getRent_times() {
            return rent_times;
        }

        public void setRent_times(int rent_times) {
            this.rent_times = rent_times;
        }

        /**
         * Two records are equal when cunsume_time, rent_times and buy_times all match, and the
         * other bean's cunsume_time must be non-null. For example, ("t1", 2 buys, 1 rent, 300
         * points) and ("t1", 2 buys, 1 rent, 150 points) are equal despite their different totals.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof DayBean) {
                DayBean bean = (DayBean) object;
                boolean result = bean.getCunsume_time().equals(cunsume_time) && bean.getRent_times() == rent_times && bean.getBuy_times() == buy_times;
                if (result) {
                    String times = bean.getCunsume_time() + " " + cunsume_time;
                    String rents = bean.getRent_times() + " " + rent_times;
                    String buys = bean.getBuy_times() + " " + buy_times;
                }

                return result;
            }

            return false;
        }

        /**
         * Hashes the same three fields that equals compares, so equal records produce the same
         * hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(cunsume_time, rent_times, buy_times);
        }
    }
}
