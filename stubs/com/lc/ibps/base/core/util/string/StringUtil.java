package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

/**
 * Stand-in for the platform's StringUtil, handing on to hutool.
 */
public class StringUtil extends StrUtil {

	public static String join(String[] array, String separator) {
		return ArrayUtil.join(array, separator);
	}
}
