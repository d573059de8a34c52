/*
 * Holds only auth, account and member_token, each a public String that starts empty and is read or
 * replaced through a plain getter and setter, with no other state or logic.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamSubsSection extends BaseParam {

    public String auth = "";
    public String account = "";
    public String member_token = "";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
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

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }
}
