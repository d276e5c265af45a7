/*
 * Converts between Integer values, strings and delimited lists, with two styles of failure: some
 * methods substitute a caller default, while others throw ValidateException for null or empty
 * input. toList and toArray parse each token through the lenient getInteger(Object, Integer) path,
 * and the toString overloads join values back.
 */
package com.dortalor.util;

import com.dortalor.exception.ValidateException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class IntegerUtil {

	public static boolean isEmpty(Integer[] str) {
		if (str == null || str.length == 0) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Integer o) {
		if (o == null) {
			return true;
		}
		return false;
	}

	/**
	 * value wins, then fallback, then defInt. For example, (null, 7, 0) gives 7 and (null, null,
	 * 0) gives 0.
	 */
	public static int getInt(Integer value, Integer fallback, int defInt) {

		int result = defInt;
		if (value != null) {
			result = value;
		} else if (fallback != null) {
			result = fallback;
		}

		return result;
	}

	public static int getInt(Integer value, int defInt) {

		int result = defInt;
		if (value != null) {
			result = value;
		}
		return result;
	}

	/**
	 * Any parse failure, such as "12a" or the out-of-range "3000000000", is swallowed and defInt
	 * is returned.
	 */
	public static int getInt(String value, int defInt) {

		int result = defInt;
		try {
			if (value != null) {
				result = Integer.parseInt(value);
			}
		} catch (Exception e) {
		}

		return result;
	}

	public static int getInt(Integer value, Integer fallback) {

		return getInt(value, fallback, 0);
	}

	public static int getInt(Integer value) {
		return getInt(value, 0);
	}

	/**
	 * Only null and "" raise ValidateException. A non-numeric string such as "abc" ends in a
	 * NumberFormatException from Integer.valueOf.
	 */
	public static Integer getInteger(String value) throws ValidateException {

		if (value != null && !value.equals("")) {

			return Integer.valueOf(value);

		}
		throw new ValidateException("Cann't not Convert Integer !");
	}

	public static Integer getInteger(String value, Integer defaultVal) {

		try {
			return Integer.valueOf(value);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	public static Integer getInteger(Object value) throws ValidateException {
		// For a non-String object equals("") is false, so only null is rejected before its
		// toString is parsed.
		if (value != null && !value.equals("")) {

			return Integer.valueOf(value.toString());

		}
		throw new ValidateException("Cann't not Convert Integer !");
	}

	public static Integer getInteger(Object value, Integer defaultVal) {

		if (value != null) {
			return getInteger(value.toString(), defaultVal);
		}
		return defaultVal;
	}

	public static int getInt(String value) throws ValidateException {
		if (value != null && !value.equals("")) {
			return Integer.parseInt(value);
		}
		throw new ValidateException("Cann't  Convert int !");
	}

	/**
	 * The separator goes before every item except the first, so {1, 2, 3} with "," gives "1,2,3".
	 * Null items print as "null", and a null or empty array gives "".
	 */
	public static String toString(Integer[] values, String split) {
		StringBuilder bufs = new StringBuilder();
		if (values != null && values.length != 0) {
			String common = "";
			for (Integer item : values) {
				bufs.append(common);
				bufs.append(item);
				common = split;
			}
		}
		return bufs.toString();
	}

	public static String toString(List<Integer> values, String split) {
		StringBuilder bufs = new StringBuilder();
		if (values != null && !values.isEmpty()) {
			String common = "";
			for (Integer item : values) {
				bufs.append(common);
				bufs.append(item);
				common = split;
			}
		}
		return bufs.toString();
	}

	public static List<Integer> toList(String str, String split) {
		if (str == null) {
			return null;
		}
		// split is a set of delimiter characters and empty tokens are skipped. nextElement returns
		// Object, so the getInteger(Object, Integer) overload applies. For example, "1,,x,3" with
		// "," gives [1, null, 3].
		StringTokenizer sts = new StringTokenizer(str, split);
		List<Integer> args = new ArrayList<Integer>(sts.countTokens());
		while (sts.hasMoreElements()) {
			args.add(getInteger(sts.nextElement(), null));
		}
		return args;

	}

	public static Integer[] toArray(String str, String split) {
		if (str == null) {
			return null;
		}
		StringTokenizer sts = new StringTokenizer(str, split);
		// countTokens sizes the array exactly, because the loop then yields that same number of
		// tokens.
		Integer[] args = new Integer[sts.countTokens()];
		int i = 0;
		while (sts.hasMoreElements()) {
			args[i++] = getInteger(sts.nextElement(), null);

		}
		return args;

	}

}
