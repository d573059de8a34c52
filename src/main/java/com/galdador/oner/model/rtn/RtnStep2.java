/*
 * Binds a reply carrying an activity title, an activity string, a "section" list of SectionBean
 * entries and a "uuid_gen_key" string. SectionBean has a no-argument constructor that Gson uses,
 * so absent keys keep their "" defaults. A two-argument constructor builds entries in code.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RtnStep2 extends BaseRtn implements Serializable {

	@SerializedName("activity_title")
	public String activity_title = "";

	@SerializedName("activity")
	public String activity = "";

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	@SerializedName("section")
	public List<SectionBean> section;

	public List<SectionBean> getSection() {
		return section;
	}

	public void setSection(List<SectionBean> section) {
		this.section = section;
	}

	@SerializedName("uuid_gen_key")
	public String uuid_gen_key = "";

	public String getUuid_gen_key() {
		return uuid_gen_key;
	}

	public void setUuid_gen_key(String uuid_gen_key) {
		this.uuid_gen_key = uuid_gen_key;
	}

	public static class SectionBean implements Serializable {

		@SerializedName("section_id")
		public String section_id = "";

		public String getSection_id() {
			return section_id;
		}

		@SerializedName("section_title")
		public String section_title = "";

		public String getSection_title() {
			return section_title;
		}

		@SerializedName("section_image")
		public String section_image = "";

		public String getSection_image() {
			return section_image;
		}

		public void setSection_id(String section_id) {
			this.section_id = section_id;
		}

		public void setSection_title(String section_title) {
			this.section_title = section_title;
		}

		public void setSection_image(String section_image) {
			this.section_image = section_image;
		}

		/**
		 * Gson relies on this. Without it, the two-argument constructor below would drop the
		 * implicit one, and Gson would create instances without running the "" initializers.
		 */
		public SectionBean() {
		}

		/**
		 * Sets only id and title; section_image keeps "" from its initializer. Arguments are
		 * stored as given, so a null stays null.
		 */
		public SectionBean(String section_id, String section_title) {
			this.section_id = section_id;
			this.section_title = section_title;
		}

	}
}
