package com.dortalor.util;

/**
 * Creates no Logger: SystemConfigHelper calls it while the Logger is being configured.
 */
public class BooleanUtil {

	public static boolean getboolean(String value) {
		return getboolean(value, false);
	}

	/**
	 * Empty text gives defaultValue, otherwise only "true" in any case is true.
	 */
	public static boolean getboolean(String value, boolean defaultValue) {
		if (StringUtil.isEmpty(value)) {
			return defaultValue;
		}
		return Boolean.parseBoolean(value.trim());
	}
}
