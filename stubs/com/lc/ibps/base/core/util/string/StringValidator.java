package com.lc.ibps.base.core.util.string;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ReUtil;

/**
 * Stand-in for the platform's StringValidator: isMobile and isEmail are hutool's.
 */
public class StringValidator extends Validator {

	public static boolean valid(String regex, String value) {
		return value != null && ReUtil.isMatch(regex, value);
	}
}
