/*
 * Holds seven strings for a BaseParam subclass: auth, account, member_token, offset,
 * lst_update_time, isLatestWeek and section_order. Each has a getter and setter over its public
 * field. The accessors for isLatestWeek come last, although the field is declared before
 * section_order.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamPreferArticle extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * offset starts empty and must be set as text, for example "10" rather than 10.
	 */
	public String offset = "";
	public String lst_update_time = "";
	/**
	 * Unlike the underscore names around it, isLatestWeek is in camel case, and its accessors are
	 * getIsLatestWeek and setIsLatestWeek. It is a string, so any flag value is stored as text.
	 */
	public String isLatestWeek = "";
	public String section_order = "";

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMember_token() {
		return member_token;
	}

	public void setMember_token(String member_token) {
		this.member_token = member_token;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getLst_update_time() {
		return lst_update_time;
	}

	public void setLst_update_time(String lst_update_time) {
		this.lst_update_time = lst_update_time;
	}

	public String getSection_order() {
		return section_order;
	}

	public void setSection_order(String section_order) {
		this.section_order = section_order;
	}

	public String getIsLatestWeek() {
		return isLatestWeek;
	}

	public void setIsLatestWeek(String isLatestWeek) {
		this.isLatestWeek = isLatestWeek;
	}
}
