/*
 * Holds auth, account, member_token, channel_id, offset and lst_update_time as public String
 * fields initialised to the empty string, with a getter and setter for each. The accessors do
 * nothing beyond reading and assigning, so writing a field directly and calling its setter have
 * the same effect.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamSubsSectionList extends BaseParam {

    public String auth = "";
    public String account = "";
    public String member_token = "";
    /**
     * A single channel id held as a String, unlike the channel_id_list field in ParamSubsAdd and
     * ParamSubsDel.
     */
    public String channel_id = "";
    public String offset = "";
    public String lst_update_time = "";

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getChannel_id() {
        return channel_id;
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

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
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
}
