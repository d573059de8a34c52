/*
 * Reply to a collect restore: the last backup time, the point balance and the restored items, each
 * parsed by Gson.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnCollectRestore extends BaseRtn implements Serializable {

    @SerializedName("lst_backup_time")
    public String lst_backup_time = "";

    @SerializedName("member_point")
    public int member_point;

    /**
     * Null when the reply has no data key. Gson fills the inherited fields of each DataBean.
     */
    @SerializedName("data")
    public List<DataBean> data;

    public String getLst_backup_time() {
        return lst_backup_time;
    }

    public int getMember_point() {
        return member_point;
    }

    public List<DataBean> getData() {
        return data;
    }

    // Same item as the cached copy; its SectionBean is inherited.
    public static class DataBean extends CollectRestoreItem.DataBean {
    }
}
