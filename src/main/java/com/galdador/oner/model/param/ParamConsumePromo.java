/*
 * Groups six strings (auth, auth_type, account, gid, member_token, promo_id) and two ints,
 * member_point and promo_point, on a BaseParam subclass. Every value is a public field with a
 * getter and setter that access it directly. None of them checks ranges or relations between
 * values.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamConsumePromo extends BaseParam{
    // Definition

    public String auth = "";
    public String auth_type = "";
    public String account = "";
    public String gid = "";
    public String member_token = "";
    /**
     * promo_id is a string even though the point fields are ints, so it must be set as text.
     */
    public String promo_id = "";
    /**
     * member_point and promo_point are primitive ints, so they start at 0 and can never be null.
     * No code here compares them, so a promo_point larger than member_point is stored as given.
     */
    public int member_point;
    public int promo_point;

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

    public String getPromo_id() {
        return promo_id;
    }

    public void setPromo_id(String promo_id) {
        this.promo_id = promo_id;
    }

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public int getPromo_point() {
        return promo_point;
    }

    public void setPromo_point(int promo_point) {
        this.promo_point = promo_point;
    }
}
