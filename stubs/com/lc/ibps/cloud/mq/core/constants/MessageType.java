package com.lc.ibps.cloud.mq.core.constants;

/**
 * Stand-in for the platform's message types.
 */
public enum MessageType {
	INNER, MAIL;

	public String value() {
		return name().toLowerCase();
	}
}
