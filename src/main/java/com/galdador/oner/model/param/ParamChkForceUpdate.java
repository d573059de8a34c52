/*
 * Holds auth and os_type as strings for a BaseParam subclass, with direct getters and setters.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamChkForceUpdate extends BaseParam{

// Definition

public String auth = "";
/**
 * os_type defaults to "Android", so getOs_type returns that value until a setter replaces it.
 */
public String os_type = "Android";

public String getAuth(){
    return this.auth;
}
public void setAuth(String auth){
    this.auth = auth;
}
public String getOs_type(){
    return this.os_type;
}
public void setOs_type(String os_type){
    this.os_type = os_type;
}

}
