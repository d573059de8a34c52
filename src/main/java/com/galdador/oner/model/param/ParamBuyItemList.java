/*
 * A BaseParam subclass holding only the auth, account and member_token strings, each a public
 * field that starts empty and has a plain getter and setter.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamBuyItemList extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	/**
	 * Like the other two fields, member_token is never null unless a setter is handed null.
	 */
	public String member_token = "";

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
}
