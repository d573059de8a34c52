/*
 * A small BaseParam subclass holding only auth and account as strings, each starting empty with a
 * plain getter and setter.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamForgot extends BaseParam{

    // Definition

    public String auth = "";
    /**
     * Unlike most sibling classes here, this one has no member_token field.
     */
    public String account = "";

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
}
