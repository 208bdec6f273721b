package com.lc.ibps.base.db.model;

/**
 * Stand-in for the platform's named operator parameter.
 */
public class OperatorParamter {
	private final String name;
	private final Object value;

	public OperatorParamter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public static class Builder {

		public static Builder create() {
			return new Builder();
		}

		/** The value of the first parameter with this name, as text; null when there is none. */
		public String get(String name, OperatorParamter... parameters) {
			if (parameters != null) {
				for (OperatorParamter parameter : parameters) {
					if (parameter != null && name.equals(parameter.name)) {
						return parameter.value == null ? null : parameter.value.toString();
					}
				}
			}
			return null;
		}
	}
}
