/*
 * Reply to the forgot request, carrying reset_auth_code, which stays empty unless the reply sets
 * it.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnForgot extends BaseRtn implements Serializable {

    @SerializedName("reset_auth_code")
    public String reset_auth_code = "";

    public String getReset_auth_code() {
        return reset_auth_code;
    }
}
