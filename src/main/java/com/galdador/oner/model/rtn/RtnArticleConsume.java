/*
 * Carries member_point from a response. Gson fills it from the "member_point" key and leaves 0
 * when the key is absent; any BaseRtn fields come from the same JSON.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnArticleConsume extends BaseRtn implements Serializable {

    @SerializedName("member_point")
    public int member_point;

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }
}
