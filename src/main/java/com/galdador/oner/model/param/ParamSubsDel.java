/*
 * Holds auth, account, member_token and channel_id_list as public String fields defaulting to the
 * empty string, with getters and setters that just read and assign. Compared with ParamSubsAdd it
 * lacks channel_ipt, and channel_id_list is again one String that is never parsed here.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamSubsDel extends BaseParam {

    public String auth = "";
    public String account = "";
    public String member_token = "";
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

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }
}
