/*
 * Maps a reply whose only field of its own is the int member_point, which stays 0 when the key is
 * missing.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnOneCollect extends BaseRtn implements Serializable {

    @SerializedName("member_point") public int member_point;

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }
}
