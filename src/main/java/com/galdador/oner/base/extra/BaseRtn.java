/*
 * Holds the status and message of a server reply, bound by Gson to the lower-case JSON keys
 * "status" and "message", while its accessors keep the upper-case names used by BaseCapRtn, which
 * reads upper-case keys.
 */
package com.galdador.oner.base.extra;

import com.galdador.oner.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseRtn extends BaseModel implements Serializable {

    @SerializedName("status")
    public String status = "";

    @SerializedName("message")
    public String message = "";

    public String getMESSAGE() {
        return message;
    }

    public String getSTATUS() {
        return status;
    }

    public void setMESSAGE(String MESSAGE) {
        this.message = MESSAGE;
    }

    public void setSTATUS(String STATUS) {
        this.status = STATUS;
    }
}
