package com.dortalor.log;

/**
 * Debug功能处理
 */

class Debug {

	/**
	 * Per-thread debug state held by DebugUtil; it is off by default.
	 */
	private boolean turnOnOff = false;

	private StringBuffer bufs = null;

	public Debug() {

	}

	/**
	 * @return Returns the bufs.
	 */
	public StringBuffer getBufs() {
		return bufs;
	}

	/**
	 * @param bufs
	 *            The bufs to set.
	 */
	public void setBufs(StringBuffer bufs) {
		this.bufs = bufs;
	}

	/**
	 * @return Returns the turnOnOff.
	 */
	public boolean isDebug() {
		return turnOnOff;
	}

	/**
	 * 设置turnOnOff，打开时新建缓存区
	 * 
	 * @param debug
	 *            The turnOnOff to set.
	 */
	public void setDebug(boolean debug) {
		// Turning on always starts a fresh empty buffer. Turning off keeps the old one.
		turnOnOff = debug;
		if (debug) {
			bufs = new StringBuffer();
		}
	}
}
