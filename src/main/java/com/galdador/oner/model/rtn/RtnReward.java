package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnReward extends BaseRtn implements Serializable {

	/**
	 * An absent "member_point" parses as 0, indistinguishable from a sent 0.
	 */
	@SerializedName("member_point")
	public int member_point;

	public int getMember_point(){
		return member_point;
	}

	public void setMember_point(int member_point){
		this.member_point = member_point;
	}
}
