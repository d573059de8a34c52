/*
 * Carries a "member_point" integer on top of BaseRtn; when the key is absent the int stays at its
 * default of 0.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnSubsAdd extends BaseRtn implements Serializable {

	@SerializedName("member_point")
	public int member_point;

	public int getMember_point(){
		return member_point;
	}

	public void setMember_point(int member_point){
		this.member_point = member_point;
	}
}
