package com.dortalor.event;

/**
 * Declaration order fixes ordinal() as ASYNC 0 and SYNC 1, so reordering the constants changes any
 * stored ordinals.
 */
public enum ExecuteType {
	/**
	 * 异步执行
	 */
	ASYNC,
	/**
	 * 同步执行
	 */
	SYNC;
}
