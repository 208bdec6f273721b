package com.lc.ibps.base.core.util.time;

import cn.hutool.core.date.DateField;

import java.util.Date;

/**
 * Stand-in for the platform's DateUtil, handing on to hutool.
 */
public class DateUtil extends cn.hutool.core.date.DateUtil {

	public static Date addYears(Date date, int years) {
		return offset(date, DateField.YEAR, years);
	}
}
