/*
 * Holds auth, account, member_token, offset, lst_update_time and is_rent as strings on a BaseParam
 * subclass, matching ParamBuyHis_orderDate without is_desc. The fields are public, and each getter
 * or setter reads or writes its field directly.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamBuyHis_pubUnit extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * offset and lst_update_time are text fields that start empty, so numbers or times must be
	 * formatted as strings by the caller before they are set.
	 */
	public String offset = "";
	public String lst_update_time = "";
	/**
	 * is_rent accepts any string, and no set of allowed values is enforced here.
	 */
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
	public String getIs_rent() {
		return is_rent;
	}
	public void setIs_rent(String is_rent) {
		this.is_rent = is_rent;
	}
}
