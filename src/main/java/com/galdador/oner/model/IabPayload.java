/*
 * Carries three strings, account, sku and buy_id, that Gson reads and writes under identical JSON
 * keys, each defaulting to empty.
 */
package com.galdador.oner.model;

import com.galdador.oner.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IabPayload extends BaseModel implements Serializable {

    @SerializedName("account")
    public String account = "";

    @SerializedName("sku")
    public String sku = "";

    @SerializedName("buy_id")
    public String buy_id = "";

}
