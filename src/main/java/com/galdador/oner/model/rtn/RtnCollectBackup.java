/*
 * Reply to a collect backup, carrying member_point, which is 0 when the key is absent.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnCollectBackup extends BaseRtn implements Serializable {

    @SerializedName("member_point")
    public int member_point;

    public int getMember_point() {
        return member_point;
    }
}
