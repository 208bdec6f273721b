package com.lc.ibps.api.base.query;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's query filter: the named conditions that a query statement reads as
 * params.name.
 */
public class QueryFilter {
	private final Map<String, Object> params = new HashMap<>();

	public QueryFilter addFilter(String name, Object value) {
		params.put(name, value);
		return this;
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
