/*
 * Binds a tag-search reply with the same JSON layout as the plain search result: a "data" list of
 * article entries and a "member_point" integer. Each DataBean combines publication fields, article
 * fields and a "section" list of SectionBean items. These nested classes are separate types from
 * the search result's, so a list of one cannot be assigned to the other without copying each
 * entry.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnSrchTagRst extends BaseRtn implements Serializable {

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

		@SerializedName("article_id")
		public String article_id = "";

		public String getArticle_id(){
			return article_id;
		}

		/**
		 * Holds the date text exactly as received; no parsing happens here.
		 */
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

		@SerializedName("section")
		public List<SectionBean> section;

		public List<SectionBean> getSection(){
			return section;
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

		public void setSection(List<SectionBean> section){
			this.section = section;
		}

		/**
		 * Has only the implicit no-argument constructor, so Gson runs the initializers and absent
		 * section keys keep "".
		 */
		public static class SectionBean implements Serializable {

			@SerializedName("section_id")
			public String section_id = "";

			public String getSection_id(){
				return section_id;
			}

			@SerializedName("section_title")
			public String section_title = "";

			public String getSection_title(){
				return section_title;
			}

			@SerializedName("section_image")
			public String section_image = "";

			public String getSection_image(){
				return section_image;
			}

			public void setSection_id(String section_id){
				this.section_id = section_id;
			}

			public void setSection_title(String section_title){
				this.section_title = section_title;
			}

			public void setSection_image(String section_image){
				this.section_image = section_image;
			}
		}

		/**
		 * As the only constructor it removes the implicit no-argument one, so Gson builds DataBean
		 * without it or the initializers. Missing keys then leave strings null, not "". All eight
		 * arguments are plain assignments; the section list is stored by reference and nulls pass
		 * through unchanged.
		 */
		public DataBean(String pub_id, String pub_unit, String pub_name, String article_id, String article_date, String article_image, String article_title, List<SectionBean> section){
			this.pub_id = pub_id;
			this.pub_unit = pub_unit;
			this.pub_name = pub_name;
			this.article_id = article_id;
			this.article_date = article_date;
			this.article_image = article_image;
			this.article_title = article_title;
			this.section = section;
		}
	}
}
