/*
 * Reply telling whether an update is forced; Gson leaves it false when the key is absent.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtnChkForceUpdate extends BaseRtn implements Serializable {

    @SerializedName("is_force_update")
    public boolean is_force_update;

    public boolean isIs_force_update() {
        return is_force_update;
    }
}
