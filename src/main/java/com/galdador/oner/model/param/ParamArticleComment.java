/*
 * Holds the same four string fields as ParamArticle (auth, account, member_token, article_id) in a
 * separate BaseParam subclass. Nothing here links the two types, so a change to one is not
 * reflected in the other.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamArticleComment extends BaseParam{
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	/**
	 * Starts empty like the other fields, and setArticle_id stores whatever it is given, null
	 * included, without checks.
	 */
	public String article_id = "";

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
	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
}
