/*
 * Carries the client details sent with requests: language, device type, OS version, API and app
 * versions, and app name. Every field is a public string that starts empty, except app_name, which
 * defaults to "Oner". The getters and setters read and write the fields with no checks. It holds
 * the same fields as BaseSysParam plus lang and app_name.
 */
package com.galdador.oner.base.intra;

import com.galdador.oner.base.BaseModel;

public class BaseParam extends BaseModel {
    public String lang = "";
    public String mobile_type = "";

    public String os_ver = "";
    public String api_ver = "";
    public String app_ver = "";
    public String app_name = "Oner";

    public String getApi_ver() {
        return api_ver;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getLang() {
        return lang;
    }

    public String getMobile_type() {
        return mobile_type;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public void setApi_ver(String api_ver) {
        this.api_ver = api_ver;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }
}
