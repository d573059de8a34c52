/*
 * Adds one "member_point" integer to BaseRtn, which is 0 if the reply omits the key, since Gson
 * leaves absent fields untouched.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnSubsDel extends BaseRtn implements Serializable {

	@SerializedName("member_point")
	public int member_point;

	public int getMember_point(){
		return member_point;
	}

	public void setMember_point(int member_point){
		this.member_point = member_point;
	}
}
