/*
 * Carries auth, account, member_token, offset and lst_update_time as public String fields that
 * start as the empty string. The matching getters and setters neither check nor convert values, so
 * callers may use the accessors or the fields directly and see the same value.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamRecTopup extends BaseParam {

    public String auth = "";
    public String account = "";
    public String member_token = "";
    public String offset = "";
    public String lst_update_time = "";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getLst_update_time() {
        return lst_update_time;
    }

    public String getMember_token() {
        return member_token;
    }

    public String getOffset() {
        return offset;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setLst_update_time(String lst_update_time) {
        this.lst_update_time = lst_update_time;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }

    /**
     * offset is a String, not a number, so whatever text a caller stores is returned unchanged by
     * getOffset.
     */
    public void setOffset(String offset) {
        this.offset = offset;
    }
}
