/*
 * Binds one channel's listing reply: the channel's image, title and share_url strings, a
 * "member_point" integer and a "subs" list of SubsBean entries. Each SubsBean carries its own
 * publication, channel and article fields. The outer class and SubsBean both use implicit
 * no-argument constructors, so missing string keys keep their "" defaults.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnSubsSectionList extends BaseRtn implements Serializable {

	@SerializedName("channel_image")
	public String channel_image = "";

	public String getChannel_image() {
		return channel_image;
	}

	public void setChannel_image(String channel_image) {
		this.channel_image = channel_image;
	}

	@SerializedName("share_url")
	public String share_url = "";

	public String getShare_url(){
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	@SerializedName("channel_title")
	public String channel_title = "";

	public String getChannel_title() {
		return channel_title;
	}

	public void setChannel_title(String channel_title) {
		this.channel_title = channel_title;
	}

	@SerializedName("member_point")
	public int member_point;

	@SerializedName("subs")
	public List<SubsBean> subs;

	public int getMember_point(){
		return member_point;
	}

	public List<SubsBean> getSubs(){
		return subs;
	}

	public void setMember_point(int member_point){
		this.member_point = member_point;
	}

	public void setSubs(List<SubsBean> subs){
		this.subs = subs;
	}

	/**
	 * Declares no constructor, so Gson uses the implicit one and fields missing from the JSON keep
	 * "".
	 */
	public static class SubsBean implements Serializable {

		@SerializedName("pub_id")
		public String pub_id = "";

		public String getPub_id(){
			return pub_id;
		}

		@SerializedName("pub_unit")
		public String pub_unit = "";

		public String getPub_unit(){
			return pub_unit;
		}

		@SerializedName("pub_name")
		public String pub_name = "";

		public String getPub_name(){
			return pub_name;
		}

		@SerializedName("channel_id")
		public String channel_id = "";

		public String getChannel_id(){
			return channel_id;
		}

		@SerializedName("channel_title")
		public String channel_title = "";

		public String getChannel_title(){
			return channel_title;
		}

		@SerializedName("article_id")
		public String article_id = "";

		public String getArticle_id(){
			return article_id;
		}

		@SerializedName("article_date")
		public String article_date = "";

		public String getArticle_date(){
			return article_date;
		}

		@SerializedName("article_image")
		public String article_image = "";

		public String getArticle_image(){
			return article_image;
		}

		@SerializedName("article_title")
		public String article_title = "";

		public String getArticle_title(){
			return article_title;
		}

		public void setPub_id(String pub_id){
			this.pub_id = pub_id;
		}

		public void setPub_unit(String pub_unit){
			this.pub_unit = pub_unit;
		}

		public void setPub_name(String pub_name){
			this.pub_name = pub_name;
		}

		public void setChannel_id(String channel_id){
			this.channel_id = channel_id;
		}

		public void setChannel_title(String channel_title){
			this.channel_title = channel_title;
		}

		public void setArticle_id(String article_id){
			this.article_id = article_id;
		}

		public void setArticle_date(String article_date){
			this.article_date = article_date;
		}

		public void setArticle_image(String article_image){
			this.article_image = article_image;
		}

		public void setArticle_title(String article_title){
			this.article_title = article_title;
		}
	}
}
