package com.lc.ibps.base.core.util;

import cn.hutool.core.util.ObjectUtil;

/**
 * Stand-in for the platform's BeanUtils: empty is null, "", or an empty array, collection or map.
 */
public class BeanUtils extends ObjectUtil {
}
