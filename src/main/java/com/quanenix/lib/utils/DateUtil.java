/*
 * Reports whether a "yyyy-MM-dd" date lies before now, reading the date as midnight of that day in
 * the default time zone.
 */
package com.quanenix.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理工具类
 */
public class DateUtil {

	/**
	 * 判断是否过期
	 */
	public static final boolean isExpired(String input) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		boolean res = false;
		try {
			long today = new Date().getTime();
			// Text that fails to parse counts as not expired, and today's date counts as expired
			// once midnight has passed.
			long date = sdf.parse(input).getTime();
			res = today > date;
		} catch (ParseException pex) {
		}
		return res;
	}
}
