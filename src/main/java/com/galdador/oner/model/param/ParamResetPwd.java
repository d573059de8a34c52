/*
 * Holds auth, account, reset_auth_code and new_pwd as public String fields starting empty, each
 * with a getter and setter that pass the reference through without checks.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamResetPwd extends BaseParam {

    public String auth = "";
    public String account = "";
    public String reset_auth_code = "";
    public String new_pwd = "";


    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public String getReset_auth_code() {
        return reset_auth_code;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * Passing null here replaces the empty default, after which getNew_pwd returns null.
     */
    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    public void setReset_auth_code(String reset_auth_code) {
        this.reset_auth_code = reset_auth_code;
    }
}
