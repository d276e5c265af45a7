/*
 * Keeps a debug text buffer for each thread through a ThreadLocal of Debug objects, created on
 * first use. setDebug(true) gives the calling thread a fresh empty StringBuffer. info appends only
 * once a buffer exists, so text sent before that is dropped. print and println write the buffer to
 * standard output behind one space and then empty it. toDebugString returns "" when there is no
 * buffer, and text added on one thread is never seen by another.
 */
package com.dortalor.log;

/**
 * 输出Debug信息工具
 */

public class DebugUtil {

	private static ThreadLocal<Debug> localDebug = new ThreadLocal<Debug>() {

		protected Debug initialValue() {
			return new Debug();
		}
	};

	/**
	 * 设置是否进行DEBUG信息输出
	 * 
	 * @param isDebug
	 */
	public static void setDebug(boolean isDebug) {
		Debug debug = localDebug.get();
		debug.setDebug(isDebug);
	}

	/**
	 * 设置当前THREAD的Debug-Buufer对象
	 * 
	 * @param msg
	 */
	public static void setDebug(StringBuffer msg) {
		// Swaps in the caller's buffer without changing the debug flag, so later info calls on
		// this thread append to that object.
		Debug debug = localDebug.get();
		debug.setBufs(msg);
	}

	/**
	 * 把信息添加到当前THREAD的Debug-Buffer中。
	 * 
	 * @param o
	 */
	public static void info(Object o) {
		// Without a buffer (debug never switched on) the text is dropped.
		if (getDebug() != null)
			getDebug().append(o);
	}

	/**
	 * 清除当前THREAD-Debug的缓存区信息
	 */
	public static void clear() {
		if (getDebug() != null)
			getDebug().setLength(0);
	}

	/**
	 * 取当前THEARD的Debug-Buffer的容量（结果不返回）
	 */
	public static void length() {
		if (getDebug() != null)
			getDebug().length();
	}

	/**
	 * 取Debug-Buffer
	 */
	public static StringBuffer getDebug() {
		Debug debug = localDebug.get();
		return debug.getBufs();
	}

	/**
	 * 把当前THREAD的Debug-Buffer的字符串。
	 * 
	 * @return
	 */
	public static String toDebugString() {
		Debug debug = localDebug.get();
		return debug.getBufs() == null ? "" : debug.getBufs().toString();
	}

	/**
	 * 输出当前THREAD的Debug-Buffer字符串信息，并且清空缓存区。
	 */
	public static void print() {
		System.out.print(new StringBuilder(" ").append(
				DebugUtil.toDebugString()).toString());
		clear();
	}

	public static void println() {
		System.out.println(new StringBuilder(" ").append(
				DebugUtil.toDebugString()).append("\r").toString());
		clear();
	}

	/**
	 * 返回true表示输出调试信息，false表示不输出调试信息(默认不输出调试信息)
	 * 
	 * @return
	 */
	public static boolean isDebug() {
		Debug debug = localDebug.get();
		return debug == null ? false : debug.isDebug();
	}

}
