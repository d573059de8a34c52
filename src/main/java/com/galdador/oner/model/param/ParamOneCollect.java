/*
 * Holds five strings (auth, account, member_token, article_id, collect_date) and an int act on a
 * BaseParam subclass. The values are public fields with plain accessors and no validation.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamOneCollect extends BaseParam {
	// Definition

	public String auth = "";
	public String account = "";
	public String member_token = "";
	public String article_id = "";
	/**
	 * collect_date is free text, and no date format is parsed or checked here.
	 */
	public String collect_date = "";
	/**
	 * act is a primitive int that starts at 0. The class defines no meaning or range for it, so
	 * any int is stored.
	 */
	public int act;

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

	public String getCollect_date() {
		return collect_date;
	}

	public void setCollect_date(String collect_date) {
		this.collect_date = collect_date;
	}

	public int getAct() {
		return act;
	}

	public void setAct(int act) {
		this.act = act;
	}
}
