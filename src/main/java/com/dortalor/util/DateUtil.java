package com.dortalor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * Empty or unparsable text gives null.
	 */
	public static Date getDate(String value, String pattern) {
		if (StringUtil.isEmpty(value)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(value.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getFormatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The given day at the time hms, for example "9:00:00".
	 */
	public static Date getDateByHMS(Date day, String hms) {
		return getDate(new StringBuilder(getFormatDate(day, "yyyy-MM-dd")).append(" ").append(hms).toString(),
				"yyyy-MM-dd H:m:s");
	}
}
