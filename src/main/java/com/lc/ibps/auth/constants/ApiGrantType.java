/*
 * Maps the two grant kinds, role and resource, to the lowercase codes used as grantType values.
 */
package com.lc.ibps.auth.constants;

/**
 * 授权类型：角色、资源
 */
public enum ApiGrantType {
	ROLE("role"),
	RES("res");

	private final String value;

	ApiGrantType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
