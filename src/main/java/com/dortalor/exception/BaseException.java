/*
 * Root unchecked exception of this package: a RuntimeException that may carry an error key beside
 * the message. Only the (key, message) and (key, Exception) constructors set the key; the others
 * leave getKey returning null until setKey is called.
 */
package com.dortalor.exception;

public class BaseException extends RuntimeException {

	/**
	 * 错误码
	 */
	private String errorKey = null;

	private static final long serialVersionUID = 1L;
	
	public BaseException(String message) {
		super(message);
	}

	public BaseException(String errorKey, String message) {
		super(message);
		this.errorKey = errorKey;
	}

	public BaseException(Exception e) {
		super(e);
	}

	public BaseException(Error e) {
		super(e);
	}

	public BaseException(String key, Exception e) {
		super(e);
		this.errorKey = key;
	}

	public BaseException(String message, Error cause) {
		super(message, cause);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public String getKey() {
		return errorKey;
	}

	public void setKey(String key) {
		this.errorKey = key;
	}
}
