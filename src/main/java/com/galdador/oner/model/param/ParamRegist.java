/*
 * Gathers auth, account, password, gid, name, gender, birth_year and uuid into one object
 * extending BaseParam. Every field is public and has a getter and setter that store and return the
 * value as given. The String fields start as the empty string, so a fresh instance never hands
 * back null unless a setter is passed null.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamRegist extends BaseParam {

    public String auth = "";
    public String account = "";
    public String password = "";
    public String gid = "";
    public String name = "";
    /**
     * An int with no initializer, so it reads 0 until setGender runs, and a stored 0 cannot be
     * told apart from an unset value.
     */
    public int gender;
    public String birth_year = "";
    public String uuid = "";


    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public int getGender() {
        return gender;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
