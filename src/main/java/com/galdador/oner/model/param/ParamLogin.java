/*
 * Holds twelve string values on a BaseParam subclass: auth, auth_type, account, password, name,
 * gid, service_id, both push tokens, uuid, section_order and os_type. Each is a public field with
 * a getter and setter that read and write it directly, so code may use either route. Only os_type
 * has a non-empty default; the other eleven start as empty strings.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamLogin extends BaseParam {
	// Definition

	public String auth = "";
	public String auth_type = "";
	public String account = "";
	/**
	 * password starts empty, and setPassword stores the given string unchanged; nothing in this
	 * class transforms it.
	 */
	public String password = "";
	public String name = "";
	public String gid = "";
	public String service_id = "";
	public String push_token = "";
	/**
	 * push_token and push_token_cn are independent strings, so either may be left empty while the
	 * other is set.
	 */
	public String push_token_cn = "";
	public String uuid = "";
	public String section_order = "";
	/**
	 * os_type defaults to "Android", so getOs_type returns that value unless setOs_type has been
	 * called.
	 */
	public String os_type = "Android";

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
