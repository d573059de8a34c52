/*
 * Gathers auth, auth_type, account, gid, member_token, buy_id, buy_type and google_gen_json as
 * public String fields that all start as the empty string, each with a getter and setter. The
 * accessors store and return values as given, so nothing here checks that related fields such as
 * buy_id and buy_type are set together.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamTopup extends BaseParam {

    public String auth = "";
    public String auth_type = "";
    public String account = "";
    public String gid = "";
    public String member_token = "";
    public String buy_id = "";
    public String buy_type = "";
    /**
     * Held as raw text; this class neither parses nor checks it as JSON, so a malformed or empty
     * value is stored and returned unchanged.
     */
    public String google_gen_json = "";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public String getBuy_id() {
        return buy_id;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public String getGid() {
        return gid;
    }

    public String getGoogle_gen_json() {
        return google_gen_json;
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

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public void setBuy_id(String buy_id) {
        this.buy_id = buy_id;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGoogle_gen_json(String google_gen_json) {
        this.google_gen_json = google_gen_json;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }
}
