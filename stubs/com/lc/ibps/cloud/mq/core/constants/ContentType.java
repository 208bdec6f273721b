package com.lc.ibps.cloud.mq.core.constants;

/**
 * Stand-in for the platform's message content types.
 */
public enum ContentType {
	PLAIN, HTML
}
