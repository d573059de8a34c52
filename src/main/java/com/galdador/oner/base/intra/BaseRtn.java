/*
 * Holds the three fields every reply carries, each starting as "". Gson keeps that "" when a key
 * is missing, but sets null when the key is present with a null value. LogSupport's three-step
 * reply log reads status, sys_time and message through these getters.
 */
package com.galdador.oner.base.intra;

import com.galdador.oner.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reads the lowercase status, message and sys_time keys every reply carries.
 */
public class BaseRtn extends BaseModel implements Serializable {

    @SerializedName("status")
    public String status = "";

    @SerializedName("message")
    public String message = "";

    @SerializedName("sys_time")
    public String sys_time = "";

    public BaseRtn() {
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }
}
