/*
 * Parses, defaults, splits and joins Long values, in the same way as the integer helpers. Failed
 * parses are logged in the throwing method and in the primitive-default methods, while the
 * Long-default overloads fall back silently.
 */
package com.dortalor.util;

import com.dortalor.exception.ValidateException;
import com.dortalor.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class LongUtil {
	private static Logger logger = Logger.getLogger(LongUtil.class);

	/**
	 * Null also fails here, because Long.valueOf rejects null with NumberFormatException. The
	 * error is logged and rethrown as a ValidateException that names the input.
	 */
	public static Long getLong(String value) throws ValidateException {
		try {
			return Long.valueOf(value);

		} catch (Exception e) {
			logger.error(new StringBuilder("getLong").append(e.getMessage())
					.toString());
			throw new ValidateException(new StringBuilder(
					"Cann't  Convert Long [").append(value).append("]")
					.toString());
		}
	}

	public static Long dealNull(Long value, Long defaultLong) {
		return value == null ? defaultLong : value;
	}

	public static Long getLong(Object value, Long defualtLong) {
		try {
			if (value == null) {
				return defualtLong;
			}

			return Long.valueOf(value.toString());

		} catch (Exception e) {
			return defualtLong;
		}

	}

	public static Long getLong(String value, Long defualtLong) {
		try {
			if (value == null) {
				return defualtLong;
			}

			return Long.valueOf(value);

		} catch (Exception e) {
			return defualtLong;
		}

	}

	/**
	 * defaultVal is overwritten only by a successful parse: "42" gives 42, while "4x" is logged
	 * and gives the original defaultVal.
	 */
	public static Long getLong(String value, long defaultVal) {
		if (value == null || "".equals(value)) {
			return defaultVal;
		}
		try {
			defaultVal = Long.parseLong(value);

		} catch (Exception e) {
			logger.error(new StringBuilder("getLong").append(e.getMessage())
					.toString());
		}
		return defaultVal;
	}

	public static Long[] toArray(String str, String split) {
		if (str == null) {
			return null;
		}
		StringTokenizer sts = new StringTokenizer(str, split);
		Long[] args = new Long[sts.countTokens()];
		int i = 0;
		while (sts.hasMoreElements()) {
			// nextElement returns Object, so this call binds to getLong(Object, Long), and a
			// non-numeric token is stored as null.
			args[i++] = getLong(sts.nextElement(), null);

		}
		return args;

	}

	/**
	 * {5, 6} with ";" gives "5;6", and null or empty input gives "".
	 */
	public static String toString(Long[] values, String split) {
		StringBuilder bufs = new StringBuilder();
		if (values != null && values.length != 0) {
			String common = "";
			for (Long item : values) {
				bufs.append(common);
				bufs.append(item);
				common = split;
			}
		}
		return bufs.toString();
	}

	public static String toString(List<Long> values, String split) {
		StringBuilder bufs = new StringBuilder();
		if (values != null && !values.isEmpty()) {
			String common = "";
			for (Long item : values) {
				bufs.append(common);
				bufs.append(item);
				common = split;
			}
		}
		return bufs.toString();
	}

	public static List<Long> toList(String str, String split) {
		if (str == null) {
			return null;
		}
		StringTokenizer sts = new StringTokenizer(str, split);
		List<Long> args = new ArrayList<Long>(sts.countTokens());
		while (sts.hasMoreElements()) {
			args.add(getLong(sts.nextElement(), null));
		}
		return args;
	}

	/**
	 * Same logic as getLong(String, long), but the result is a primitive and so can never be null.
	 */
	public static long getlong(String value, long defaultVal) {
		if (value == null || "".equals(value)) {
			return defaultVal;
		}
		try {
			defaultVal = Long.parseLong(value);

		} catch (Exception e) {
			logger.error(new StringBuilder("getLong").append(e.getMessage())
					.toString());
		}
		return defaultVal;
	}

	public static boolean isEmpty(Long[] str) {
		if (str == null || str.length == 0) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Long o) {
		if (o == null) {
			return true;
		}
		return false;
	}
}
