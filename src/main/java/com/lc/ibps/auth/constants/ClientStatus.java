/*
 * Grant status codes. Tests show that grants start as pedding, audit moves them to effect and
 * reject moves them to nopass.
 */
package com.lc.ibps.auth.constants;

/**
 * 授权状态
 */
public enum ClientStatus {
	PEDDING("pedding"),
	EFFECT("effect"),
	NOPASS("nopass");

	private final String value;

	ClientStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
