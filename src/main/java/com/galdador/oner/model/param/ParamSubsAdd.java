/*
 * Carries auth, account, member_token, channel_ipt and channel_id_list as public String fields
 * starting empty, reachable directly or through getters and setters that do no checking.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamSubsAdd extends BaseParam {

    public String auth = "";
    public String account = "";
    public String member_token = "";
    public String channel_ipt = "";
    /**
     * channel_id_list is a single String rather than a collection, and this class never splits or
     * validates it, so whatever separator the caller uses comes back unchanged from
     * getChannel_id_list.
     */
    public String channel_id_list = "";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getChannel_id_list() {
        return channel_id_list;
    }

    public String getChannel_ipt() {
        return channel_ipt;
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

    public void setChannel_id_list(String channel_id_list) {
        this.channel_id_list = channel_id_list;
    }

    public void setChannel_ipt(String channel_ipt) {
        this.channel_ipt = channel_ipt;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }
}
