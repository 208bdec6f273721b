/*
 * Names the only API import mode; its code cover is what callers pass to importApi.
 */
package com.lc.ibps.auth.constants;

/**
 * API导入方式：覆盖
 */
public enum ApiImportType {
	COVER("cover");

	private final String value;

	ApiImportType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
