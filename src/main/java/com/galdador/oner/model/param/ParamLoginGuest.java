/*
 * Holds eight strings for a BaseParam subclass: auth, gid, service_id, push_token, push_token_cn,
 * uuid, section_order and os_type. These are ParamLogin's fields without auth_type, account,
 * password and name. Each value has a getter and setter over its public field.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamLoginGuest extends BaseParam {
	// Definition

	public String auth = "";
	public String gid = "";
	public String service_id = "";
	public String push_token = "";
	public String push_token_cn = "";
	/**
	 * uuid starts empty, and setUuid keeps whatever string it receives.
	 */
	public String uuid = "";
	public String section_order = "";
	/**
	 * Defaults to "Android", so the getter returns that until it is set. Calling setOs_type("")
	 * replaces the default with an empty string.
	 */
	public String os_type = "Android";

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getPush_token() {
		return push_token;
	}
	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}
	public String getPush_token_cn() {
		return push_token_cn;
	}
	public void setPush_token_cn(String push_token_cn) {
		this.push_token_cn = push_token_cn;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSection_order() {
		return section_order;
	}

	public void setSection_order(String section_order) {
		this.section_order = section_order;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}
}
