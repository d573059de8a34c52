/*
 * Models a reward-history response for Gson: the JSON "data" array becomes a list of DataBean
 * entries holding an activity id, name and description, and "member_point" becomes an int. Each
 * DataBean compares and hashes on activity_id alone. Collections that rely on equals or hashCode
 * therefore treat two entries with the same id as one item, even when their name or description
 * differ.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RewardHisItem extends BaseRtn implements Serializable {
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


    public static class DataBean implements Serializable {
        @SerializedName("activity_id")
        public String activity_id = "";
        @SerializedName("activity_name")
        public String activity_name = "";
        @SerializedName("activity_desc")
        public String activity_desc = "";

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DataBean) {
                DataBean dataBean = (DataBean) obj;
                // Only activity_id decides equality; for example
                // {"activity_id":"7","activity_name":"A"} equals
                // {"activity_id":"7","activity_name":"B"}.
                boolean isEquals = dataBean.getActivity_id().equals(activity_id);
                if (isEquals) {
                    String s = dataBean.getActivity_id() + " " + activity_id;
                }
                return isEquals;
            } else {
                return false;
            }
        }

        public String getActivity_desc() {
            return activity_desc;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        @Override
        public int hashCode() {
            // Hashes activity_id alone, matching equals, so equal entries share a bucket in a
            // HashSet or HashMap.
            return Objects.hash(activity_id);
        }

        public void setActivity_desc(String activity_desc) {
            this.activity_desc = activity_desc;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }
    }
}
