/*
 * Carries only auth, account and member_token as strings on a BaseParam subclass, and the
 * accessors read and write the public fields directly.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamCollectRestore extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	/**
	 * Unlike ParamCollectBackup, this class has no id list field and holds only these three
	 * values.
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
