/*
 * Binds a subscription listing: a "subs_max" integer, a "data" list of channel entries and
 * "member_point". Each DataBean holds a channel id, subscription date, image and title as strings.
 * It can also be built directly through its four-argument constructor.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnSubsSection extends BaseRtn implements Serializable {

	@SerializedName("subs_max")
	public int subs_max;

	public int getSubs_max(){
		return subs_max;
	}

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

	public void setSubs_max(int subs_max){
		this.subs_max = subs_max;
	}

	public void setData(List<DataBean> data){
		this.data = data;
	}

	public void setMember_point(int member_point){
		this.member_point = member_point;
	}

	public static class DataBean implements Serializable {

		/**
		 * As the only constructor, it removes the implicit no-argument one. Gson then creates
		 * instances without calling it and without running the initializers, so missing keys leave
		 * fields null instead of "". All four parameters are Strings, so swapped arguments
		 * compile; the order must be id, date, image, title.
		 */
		public DataBean(String channel_id, String subs_date, String channel_image, String channel_title){
			this.channel_id = channel_id;
			this.subs_date = subs_date;
			this.channel_image = channel_image;
			this.channel_title = channel_title;
		}

		@SerializedName("channel_id")
		public String channel_id = "";

		public String getChannel_id(){
			return channel_id;
		}

		@SerializedName("subs_date")
		public String subs_date = "";

		public String getSubs_date(){
			return subs_date;
		}

		@SerializedName("channel_image")
		public String channel_image = "";

		public String getChannel_image(){
			return channel_image;
		}

		@SerializedName("channel_title")
		public String channel_title = "";

		public String getChannel_title(){
			return channel_title;
		}

		public void setChannel_id(String channel_id){
			this.channel_id = channel_id;
		}

		public void setSubs_date(String subs_date){
			this.subs_date = subs_date;
		}

		public void setChannel_image(String channel_image){
			this.channel_image = channel_image;
		}

		public void setChannel_title(String channel_title){
			this.channel_title = channel_title;
		}
	}
}
