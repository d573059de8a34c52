/*
 * Holds auth, account, member_token, service_id, push_token, push_token_cn and os_type as public
 * String fields, with a getter and setter for each that only read or assign. All fields start as
 * the empty string except os_type.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamUpdtPushToken extends BaseParam {

    public String auth = "";
    public String account = "";
    public String member_token = "";
    public String service_id = "";
    /**
     * push_token and push_token_cn are independent fields, so setting one leaves the other at its
     * own value.
     */
    public String push_token = "";
    public String push_token_cn = "";
    /**
     * The only non-empty default: a new instance reports "Android" until setOs_type or a direct
     * write changes it, so callers that leave it alone keep that value.
     */
    public String os_type = "Android";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getMember_token() {
        return member_token;
    }

    public String getOs_type() {
        return os_type;
    }

    public String getPush_token() {
        return push_token;
    }

    public String getPush_token_cn() {
        return push_token_cn;
    }

    public String getService_id() {
        return service_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    public void setPush_token_cn(String push_token_cn) {
        this.push_token_cn = push_token_cn;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

}
