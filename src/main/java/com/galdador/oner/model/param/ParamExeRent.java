/*
 * Has the same shape as ParamExeBuy but with rent_point in place of buy_point: six strings (auth,
 * auth_type, account, gid, member_token, article_id) and two ints. Here rent_point is declared
 * before member_point, the reverse of ParamExeBuy. The getters and setters access fields by name,
 * so that order does not affect them.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamExeRent extends BaseParam{
	// Definition

	public String auth = "";
	public String auth_type = "";
	public String account = "";
	public String gid = "";
	public String member_token = "";
	public String article_id = "";
	/**
	 * rent_point and member_point are ints that start at 0 and accept any value, negatives
	 * included, without a check.
	 */
	public int rent_point;
	public int member_point;

	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getAuth_type() {
		return auth_type;
	}
	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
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
	public int getRent_point() {
		return rent_point;
	}
	public void setRent_point(int rent_point) {
		this.rent_point = rent_point;
	}
	public int getMember_point() {
		return member_point;
	}
	public void setMember_point(int member_point) {
		this.member_point = member_point;
	}
}
