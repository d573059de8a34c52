/*
 * Carries the device type, OS version, API version and app version as public strings that start
 * empty, with plain getters and setters; these are the same fields as BaseParam without lang and
 * app_name.
 */
package com.galdador.oner.base.intra;

import com.galdador.oner.base.BaseModel;

public class BaseSysParam extends BaseModel{
    public String mobile_type = "";
    public String os_ver = "";
    public String api_ver = "";
    public String app_ver = "";

    public String getApi_ver() {
        return api_ver;
    }

    public String getApp_ver() {
        return app_ver;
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

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }
}
