/*
 * A BaseParam subclass with auth, account, member_token and article_id_list. All four are strings
 * that start empty and are exposed both as public fields and through getters and setters.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamCollectBackup extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * article_id_list is a single string, not a collection, so several ids must be combined into
	 * one text value by the caller; this class defines no separator or format.
	 */
	public String article_id_list = "";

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
	public String getArticle_id_list() {
		return article_id_list;
	}
	public void setArticle_id_list(String article_id_list) {
		this.article_id_list = article_id_list;
	}
}
