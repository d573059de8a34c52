/*
 * Lists the sign-in kinds with each one's wire code. The account, gid and name set on a constant
 * persist on that single shared instance.
 */
package com.galdador.oner.enums;

// login type sent as auth_type; account, gid and name come from the sign-in provider
public enum AuthType {
    Native("0"),
    Facebook("1"),
    Google("2"),
    ;

    public String val;
    public String account = "";
    public String gid = "";
    public String name = "";

    AuthType(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    /**
     * Matches by string code. An unknown or null code yields Native, because equals returns false
     * for null.
     */
    public static AuthType getAuthType(String val) {
        for (AuthType type : values()) {
            if (type.getVal().equals(val)) {
                return type;
            }
        }
        return Native;
    }

    public AuthType setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getGid() {
        return gid;
    }

    public AuthType setGid(String gid) {
        this.gid = gid;
        return this;
    }

    public String getName() {
        return name;
    }

    public AuthType setName(String name) {
        this.name = name;
        return this;
    }
}
