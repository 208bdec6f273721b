package com.lc.ibps.base.framework.id;

import cn.hutool.core.util.IdUtil;

/**
 * Stand-in for the platform's id generator: hutool's snowflake ids.
 */
public class UniqueIdUtil {

	public static String getId() {
		return IdUtil.getSnowflake(1, 1).nextIdStr();
	}
}
