/*
 * Bundles auth, account, member_token and coupon_code as public String fields defaulting to the
 * empty string. The getters and setters only read and assign, so the values carry no validation or
 * ordering rules.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamReward extends BaseParam {

    public String auth = "";
    public String account = "";
    public String member_token = "";
    public String coupon_code = "";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    /**
     * The getter keeps the underscore, so bean-style property lookup derives the name coupon_code,
     * the same as the field.
     */
    public String getCoupon_code() {
        return coupon_code;
    }

    public String getMember_token() {
        return member_token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }
}
