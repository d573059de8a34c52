/*
 * Holds six strings for a BaseParam subclass: auth, account, member_token, section_id, offset and
 * lst_update_time. Every field is public and starts empty, and the getters and setters simply read
 * or replace it.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamHomeSectionList extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * section_id is text, and setSection_id stores any string it receives.
	 */
	public String section_id = "";
	/**
	 * offset and lst_update_time are also strings, so numeric or time values must be turned into
	 * text before they are set, for example an offset of 30 as "30".
	 */
	public String offset = "";
	public String lst_update_time = "";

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

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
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
}
