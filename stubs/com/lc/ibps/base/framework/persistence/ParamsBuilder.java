package com.lc.ibps.base.framework.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's statement parameter builder: b().a(key, value).p().
 */
public class ParamsBuilder {
	private final Map<String, Object> params = new HashMap<>();

	public ParamsBuilder a(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public Map<String, Object> p() {
		return params;
	}
}
