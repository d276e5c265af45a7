/*
 * Business and authorization failure built on LookupException, so it may carry an error key;
 * KEY_LOOK_UP_EXCEPTION is the key for a command that cannot be found.
 */
package com.dortalor.exception;

/**
 * 业务/授权
 * 
 */
public class AppException extends LookupException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 业务找不到Command的错误码
	 */
	public static final String KEY_LOOK_UP_EXCEPTION = "NOT_LOOK_UP_COMMAND";

	public AppException(String message) {
		super(message);
	}

	public AppException(String key,String message) {
		super(key, message);
	}

	public AppException(Exception e) {
		super(e);
	}
}
