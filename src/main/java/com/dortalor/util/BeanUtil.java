/*
 * Reads bean properties by reflection: a single property through its getter, or all readable ones
 * as a map through Apache Commons BeanUtils.
 */
package com.dortalor.util;

import com.dortalor.exception.SystemException;
import com.dortalor.exception.ValidateException;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class BeanUtil {
	private static final String GET_METHOD_HEAD = "get";

	public static Object getProperty(Object object, String property)
			throws SystemException, ValidateException {

		if (object == null || property == null) {
			throw new ValidateException("param_null_error");
		}
		Class[] argsType = {};
		// For property "name" this yields "getName". An empty property string throws from
		// substring before the try, so that error is not wrapped.
		String methodName = getMethodName(property);
		Object result = null;
		Method method;
		try {
			// getMethod finds only public no-argument methods, inherited ones included, and a
			// missing getter or one that throws ends in SystemException.
			method = object.getClass().getMethod(methodName, argsType);
			result = method.invoke(object);

		} catch (Exception e) {
			throw new SystemException("unknow_error", e);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static Map getPropertys(Object bean) {
		if (bean == null) {
			throw new ValidateException("param_null_error");
		}
		try {
			return BeanUtils.describe(bean);
		} catch (Exception e) {
			throw new SystemException("unknow_error", e);
		}

	}

	private static String getMethodName(String property) {
		return new StringBuilder(GET_METHOD_HEAD).append(
				property.substring(0, 1).toUpperCase()).append(
				property.substring(1)).toString();
	}
}
