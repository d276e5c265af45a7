package com.dortalor.util;

import java.lang.reflect.Method;
import java.net.URL;

public class ClassLoaderUtil {

	/**
	 * Loads through the context class loader; null when the class can't be loaded.
	 */
	public static Class<?> loadClass(String className) {
		if (StringUtil.isEmpty(className)) {
			return null;
		}
		try {
			return Class.forName(className.trim(), true, Thread.currentThread().getContextClassLoader());
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * null when the class can't be loaded or is not of that type.
	 */
	public static <T> Class<? extends T> loadClass(String className, Class<T> type) {
		Class<?> c = loadClass(className);
		if (c == null || (type != null && !type.isAssignableFrom(c))) {
			return null;
		}
		return (Class<? extends T>) c;
	}

	/**
	 * null for a null class or when it can't be instantiated.
	 */
	public static <T> T newInstance(Class<T> c) {
		if (c == null) {
			return null;
		}
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	public static Object newInstance(String className) {
		return newInstance(loadClass(className));
	}

	/**
	 * An empty class name gives an instance of defaultClass.
	 */
	public static <T> T newInstance(String className, Class<? extends T> defaultClass) {
		Class<?> c = StringUtil.isEmpty(className) ? defaultClass : loadClass(className);
		return (T) newInstance(c);
	}

	public static URL getResource(String name) {
		return Thread.currentThread().getContextClassLoader().getResource(name);
	}

	/**
	 * The object the class's static getInstance() returns; null when the class can't be loaded, has
	 * no such method or the call fails.
	 */
	public static Object executeGetIntanceMethod(String className) {
		Class<?> c = loadClass(className);
		if (c == null) {
			return null;
		}
		try {
			Method method = c.getMethod("getInstance");
			return method.invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
