/*
 * Converts any value, null included, to a String for Commons BeanUtils by handing it to
 * StringUtil.dealNull.
 */
package com.dortalor.util.bean;

import com.dortalor.util.StringUtil;

import org.apache.commons.beanutils.Converter;

public class StringConvert implements Converter {
	@SuppressWarnings("rawtypes")
	public Object convert(Class type, Object value) {
		// The cast gives the call a static type of String, so overload resolution may pick a
		// different dealNull than the Object branch.
		if (value instanceof String) {
			String strValue = (String) value;
			return StringUtil.dealNull(strValue);
		} else {
			return StringUtil.dealNull(value);
		}
	}
}
