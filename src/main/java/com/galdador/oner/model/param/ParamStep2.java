/*
 * Request parameters that extend BaseParam with one auth string, empty until set.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

/**
 * Request for the section list (step 2); auth is the server time.
 */
public class ParamStep2 extends BaseParam {

	public String auth = "";

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}
}
