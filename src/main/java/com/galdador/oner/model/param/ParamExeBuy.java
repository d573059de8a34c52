/*
 * Holds six strings (auth, auth_type, account, gid, member_token, article_id) and two ints,
 * member_point and buy_point, on a BaseParam subclass. The getters and setters read and write the
 * public fields with no checks. Any relation between the two point values is left to other code.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamExeBuy extends BaseParam{
	// Definition

	public String auth = "";
	/**
	 * auth_type is a separate free-form string beside auth, and neither one is validated.
	 */
	public String auth_type = "";
	public String account = "";
	public String gid = "";
	public String member_token = "";
	public String article_id = "";
	/**
	 * Both point fields are primitive ints starting at 0, and negative numbers or a buy_point
	 * above member_point are stored unchanged.
	 */
	public int member_point;
	public int buy_point;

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
	public int getMember_point() {
		return member_point;
	}
	public void setMember_point(int member_point) {
		this.member_point = member_point;
	}
	public int getBuy_point() {
		return buy_point;
	}
	public void setBuy_point(int buy_point) {
		this.buy_point = buy_point;
	}
}
