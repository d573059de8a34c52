/*
 * Holds auth, account, member_token, section_order and service_id as strings on a BaseParam
 * subclass. Its getters and setters pass values straight to and from the public fields.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamHome extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * section_order is one string, so any ordering of several items must be encoded into that text
	 * by the caller; no list type or format is defined here.
	 */
	public String section_order = "";
	/**
	 * Like the rest, service_id starts empty and is stored unchecked.
	 */
	public String service_id = "";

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

	public String getSection_order() {
		return section_order;
	}

	public void setSection_order(String section_order) {
		this.section_order = section_order;
	}

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
}
