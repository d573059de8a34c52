/*
 * Holds seven strings for a BaseParam subclass: auth, account, member_token, offset,
 * lst_update_time, pub_id and is_rent. It has the fields of ParamBuyHis_pubUnit plus pub_id. The
 * getters and setters simply read and write the matching public fields.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamBuyHis_pubUnit_list extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * offset stays a string, so a caller holding an int must convert it first; for example,
	 * String.valueOf(10) gives "10".
	 */
	public String offset = "";
	public String lst_update_time = "";
	/**
	 * pub_id is the only field this class adds over ParamBuyHis_pubUnit. It starts empty, and
	 * setPub_id stores its argument with no check.
	 */
	public String pub_id = "";
	public String is_rent = "";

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
	public String getPub_id() {
		return pub_id;
	}
	public void setPub_id(String pub_id) {
		this.pub_id = pub_id;
	}
	public String getIs_rent() {
		return is_rent;
	}
	public void setIs_rent(String is_rent) {
		this.is_rent = is_rent;
	}
}
