/*
 * Holds a Gson-bound top-up history reply. It has a "day" list of DayBean entries, each with an
 * order id, an order time and an int point value, plus the member's "member_point" total.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnRecTopup extends BaseRtn implements Serializable {

	@SerializedName("day")
	public List<DayBean> day;

	public List<DayBean> getDay(){
		return day;
	}

	@SerializedName("member_point")
	public int member_point;

	public int getMember_point(){
		return member_point;
	}

	public void setDay(List<DayBean> day){
		this.day = day;
	}

	public void setMember_point(int member_point){
		this.member_point = member_point;
	}

	public static class DayBean implements Serializable {

		@SerializedName("order_id")
		public String order_id = "";

		public String getOrder_id(){
			return order_id;
		}

		@SerializedName("order_time")
		public String order_time = "";

		public String getOrder_time(){
			return order_time;
		}

		@SerializedName("point")
		public int point;

		public int getPoint(){
			return point;
		}

		public void setOrder_id(String order_id){
			this.order_id = order_id;
		}

		public void setOrder_time(String order_time){
			this.order_time = order_time;
		}

		public void setPoint(int point){
			this.point = point;
		}
	}
}
