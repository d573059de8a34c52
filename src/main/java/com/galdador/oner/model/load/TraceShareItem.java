/*
 * Gson model pairing a DeepLinkType with an "scode" string; deepLinkType has no default and stays
 * null when absent, while scode falls back to the empty string.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.enums.DeepLinkType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TraceShareItem implements Serializable {
    @SerializedName("deepLinkType")
    public DeepLinkType deepLinkType;
    @SerializedName("scode")
    public String scode = "";

    public DeepLinkType getDeepLinkType() {
        return deepLinkType;
    }

    public String getScode() {
        return scode;
    }

    public void setDeepLinkType(DeepLinkType deepLinkType) {
        this.deepLinkType = deepLinkType;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

}
