/*
 * Holds auth, service_id and scode as public String fields starting empty, each read or set
 * through a plain accessor with no checks.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamTraceShare extends BaseParam {

    public String auth = "";
    public String service_id = "";
    /**
     * scode has no format rules here; any String, including null, is stored as given.
     */
    public String scode = "";

    public String getAuth() {
        return auth;
    }

    public String getScode() {
        return scode;
    }

    public String getService_id() {
        return service_id;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
