/*
 * Binds a reward-history reply: a "data" list of activity records and a "member_point" integer.
 * Each DataBean holds an activity id, name and description as strings. Gson builds the nested
 * beans through their implicit no-argument constructors, so unset strings start as "".
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnRewardHis extends BaseRtn implements Serializable {

	@SerializedName("data")
	public List<DataBean> data;

	public List<DataBean> getData(){
		return data;
	}

	@SerializedName("member_point")
	public int member_point;

	public int getMember_point(){
		return member_point;
	}

	public void setData(List<DataBean> data){
		this.data = data;
	}

	public void setMember_point(int member_point){
		this.member_point = member_point;
	}

	public static class DataBean implements Serializable {

		@SerializedName("activity_desc")
		public String activity_desc = "";

		public String getActivity_desc(){
			return activity_desc;
		}

		@SerializedName("activity_id")
		public String activity_id = "";

		public String getActivity_id(){
			return activity_id;
		}

		@SerializedName("activity_name")
		public String activity_name = "";

		public String getActivity_name(){
			return activity_name;
		}

		public void setActivity_desc(String activity_desc){
			this.activity_desc = activity_desc;
		}

		public void setActivity_id(String activity_id){
			this.activity_id = activity_id;
		}

		public void setActivity_name(String activity_name){
			this.activity_name = activity_name;
		}
	}
}
