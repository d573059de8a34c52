/*
 * Holds a points value and a list of top-up records parsed by Gson; records are identified by
 * order_id and order_time.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RecTopupItem extends BaseRtn implements Serializable {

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
         * Both strings default to "", so equals has a non-null value to call on unless a JSON null
         * or a setter replaces it.
         */
        @SerializedName("order_id")
        public String order_id = "";
        @SerializedName("order_time")
        public String order_time = "";
        @SerializedName("point")
        public int point;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        /**
         * Two records are equal when order_id and order_time match, and point is ignored. For
         * example, ("o7", "t3", 100) equals ("o7", "t3", 50). The other bean's order_id and
         * order_time must be non-null, because equals is called on them.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof DayBean) {
                DayBean bean = (DayBean) object;
                boolean result = bean.getOrder_id().equals(order_id) && bean.getOrder_time().equals(order_time);
                if (result) {
                    String ids = bean.getOrder_id() + " " + order_id;
                    String times = bean.getOrder_time() + " " + order_time;
                }

                return result;
            }

            return false;
        }

        /**
         * Uses the same two fields as equals, so equal records produce the same hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(order_id, order_time);
        }
    }
}
