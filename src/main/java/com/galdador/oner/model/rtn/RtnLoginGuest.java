/*
 * Maps a reply with the same eight keys and types as RtnLogin, read by Gson through
 * @SerializedName with the same defaults: "" for missing strings and 0 for missing ints. It is a
 * separate type, so an instance of one can't be used where the other is expected without copying
 * each field.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson also reads any fields declared in BaseRtn into this object.
 */
public class RtnLoginGuest extends BaseRtn implements Serializable {

    @SerializedName("name") public String name = "";
    @SerializedName("account") public String account = "";
    /**
     * Held as the raw string from the reply; a key sent as JSON null leaves null here rather than
     * "".
     */
    @SerializedName("member_token") public String member_token = "";
    /**
     * Raw int; nothing here limits its values, and a missing key reads as 0.
     */
    @SerializedName("member_type") public int member_type;
    @SerializedName("iab_key") public String iab_key = "";
    @SerializedName("service_id") public String service_id = "";
    @SerializedName("member_point") public int member_point;
    /**
     * Kept as a single string; no parsing happens in this class.
     */
    @SerializedName("section_order") public String section_order = "";

    public String getAccount() {
        return account;
    }

    public String getIab_key() {
        return iab_key;
    }

    public int getMember_point() {
        return member_point;
    }

    public String getMember_token() {
        return member_token;
    }

    public int getMember_type() {
        return member_type;
    }

    public String getName() {
        return name;
    }

    public String getSection_order() {
        return section_order;
    }

    public String getService_id() {
        return service_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIab_key(String iab_key) {
        this.iab_key = iab_key;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSection_order(String section_order) {
        this.section_order = section_order;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
