package com.dortalor.util;

import java.util.StringTokenizer;

public class DoubleUtil {

	/**
	 * null or unparsable input gives defaultDouble.
	 */
	public static Double getDouble(Object value, Double defaultDouble) {
		try {
			if (value == null) {
				return defaultDouble;
			}
			return Double.valueOf(value.toString());
		} catch (Exception e) {
			return defaultDouble;
		}
	}

	/**
	 * split is a set of delimiter chars; unparsable tokens become null.
	 */
	public static Double[] toArray(String str, String split) {
		if (str == null) {
			return null;
		}
		StringTokenizer sts = new StringTokenizer(str, split);
		Double[] args = new Double[sts.countTokens()];
		int i = 0;
		while (sts.hasMoreElements()) {
			args[i++] = getDouble(sts.nextElement(), null);
		}
		return args;
	}
}
