package com.lc.ibps.base.web.context;

/**
 * Stand-in for the platform's sign-in context: the current user id is a thread-bound value that
 * the caller sets.
 */
public class ContextUtil {
	private static final ThreadLocal<String> CURRENT_USER_ID = new ThreadLocal<>();

	public static String getCurrentUserId() {
		return CURRENT_USER_ID.get();
	}

	public static void setCurrentUserId(String userId) {
		CURRENT_USER_ID.set(userId);
	}
}
