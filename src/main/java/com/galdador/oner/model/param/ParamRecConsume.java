/*
 * Holds auth, account, member_token, offset and lst_update_time as strings on a BaseParam
 * subclass. Each starts empty and has a getter and setter that read or write the public field
 * directly.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamRecConsume extends BaseParam{
    // Definition

    public String auth = "";
    public String account = "";
    public String member_token = "";
    /**
     * offset and lst_update_time are text, so a numeric offset such as 40 must be set as "40"; no
     * parsing or range check happens here.
     */
    public String offset = "";
    public String lst_update_time = "";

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

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLst_update_time() {
        return lst_update_time;
    }

    public void setLst_update_time(String lst_update_time) {
        this.lst_update_time = lst_update_time;
    }
}
