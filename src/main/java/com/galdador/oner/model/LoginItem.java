/*
 * Holds one account's login data as Gson maps it. It has identity strings (authType, name,
 * account, password, gid), member_token, iab_key, service_id, two ints member_type and
 * member_point, and a section_order string. Every string starts as "" and both ints start at 0, so
 * a key missing from the JSON reads as "" or 0 rather than null. Getters and setters only read or
 * assign the public fields, so code that touches a field directly and code that goes through an
 * accessor always see the same value.
 */
package com.galdador.oner.model;

import com.galdador.oner.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginItem extends BaseModel implements Serializable {

    @SerializedName("authType")
    public String authType = "";

    @SerializedName("name")
    public String name = "";

    @SerializedName("account")
    public String account = "";

    @SerializedName("password")
    public String password = "";

    @SerializedName("gid")
    public String gid = "";

    @SerializedName("member_token")
    public String member_token = "";

    @SerializedName("iab_key")
    public String iab_key = "";

    @SerializedName("service_id")
    public String service_id = "";

    /**
     * Plain int with no named values defined here; 0 is both the default and what an absent key
     * yields, so a stored 0 can't be told apart from a missing value.
     */
    @SerializedName("member_type")
    public int member_type;

    /**
     * Defaults to 0 like member_type; nothing here checks for negative or overflowing values.
     */
    @SerializedName("member_point")
    public int member_point;

    /**
     * Kept as one raw string; this class does no splitting or parsing of it, so callers own
     * whatever ordering format it carries.
     */
    @SerializedName("section_order")
    public String section_order = "";

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMember_token() {
        return member_token;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }

    public String getIab_key() {

        return iab_key;

    }

    public void setIab_key(String iab_key) {
        this.iab_key = iab_key;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public int getMember_type() {
        return member_type;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public int getMember_point() {
        return member_point;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public String getSection_order() {
        return section_order;
    }

    public void setSection_order(String section_order) {
        this.section_order = section_order;
    }

}
