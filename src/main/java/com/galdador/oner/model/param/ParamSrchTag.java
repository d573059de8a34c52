/*
 * Holds auth, tag_id, service_id, offset and lst_update_time as public String fields that default
 * to the empty string, each with a getter and setter. Unlike most neighbouring param classes it
 * has no account or member_token field.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamSrchTag extends BaseParam {

    public String auth = "";
    /**
     * tag_id and service_id are plain Strings, so an id is stored and returned exactly as given,
     * with no parsing.
     */
    public String tag_id = "";
    public String service_id = "";
    public String offset = "";
    public String lst_update_time = "";


    public String getAuth() {
        return auth;
    }

    public String getLst_update_time() {
        return lst_update_time;
    }

    public String getOffset() {
        return offset;
    }

    public String getService_id() {
        return service_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setLst_update_time(String lst_update_time) {
        this.lst_update_time = lst_update_time;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
}
