/*
 * Collects auth, key, subclass_key, account, member_token, offset and lst_update_time as public
 * String fields, each initialised to the empty string, and exposes each through a getter and
 * setter that only read or assign. No method relates one field to another, so any pairing such as
 * key with subclass_key is left to the code that fills and reads the object.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamSrch extends BaseParam {

    public String auth = "";
    public String key = "";
    public String subclass_key = "";
    public String account = "";
    public String member_token = "";
    public String offset = "";
    /**
     * Kept as a String like offset; by bean naming, getLst_update_time maps to the property
     * lst_update_time.
     */
    public String lst_update_time = "";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getKey() {
        return key;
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

    public String getSubclass_key() {
        return subclass_key;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLst_update_time(String lst_update_time) {
        this.lst_update_time = lst_update_time;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSubclass_key(String subclass_key) {
        this.subclass_key = subclass_key;
    }
}
