/*
 * Holds six string values (auth, account, member_token, push_token, push_token_cn, os_type) on a
 * BaseParam subclass. Each value can be reached directly as a public field or through its getter
 * and setter, and both routes read and write the same field. No method checks or transforms its
 * input.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamAirPush extends BaseParam{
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

	public String getPush_token() {
		return push_token;
	}

	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}
	public String getPush_token_cn() {
		return push_token_cn;
	}
	public void setPush_token_cn(String push_token_cn) {
		this.push_token_cn = push_token_cn;
	}


	// Definition

	public String auth = "";
	/**
	 * Every string field starts empty, so a getter returns an empty string rather than null unless
	 * a setter was given null.
	 */
	public String account = "";
	public String member_token = "";
	public String push_token = "";
	public String push_token_cn = "";
	/**
	 * os_type starts empty here, unlike ParamLogin, ParamLoginGuest and ParamChkForceUpdate, where
	 * it defaults to "Android".
	 */
	public String os_type = "";
}
