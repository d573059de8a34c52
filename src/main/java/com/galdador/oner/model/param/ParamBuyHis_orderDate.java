/*
 * Carries seven string values for a BaseParam subclass: auth, account and member_token plus
 * offset, lst_update_time, is_rent and is_desc. Each value is a public field with a matching
 * getter and setter over the same storage. No method validates or converts anything.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamBuyHis_orderDate extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * offset is a String, not a number, so a numeric value must be set as text, for example "20"
	 * rather than 20.
	 */
	public String offset = "";
	public String lst_update_time = "";
	/**
	 * is_rent and is_desc are stored as strings, and the class imposes no allowed values, so
	 * whatever text the caller sets is kept as is.
	 */
	public String is_rent = "";
	public String is_desc = "";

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
	public String getIs_rent() {
		return is_rent;
	}
	public void setIs_rent(String is_rent) {
		this.is_rent = is_rent;
	}
	public String getIs_desc() {
		return is_desc;
	}
	public void setIs_desc(String is_desc) {
		this.is_desc = is_desc;
	}
}
