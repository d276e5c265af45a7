/*
 * System-level unchecked failure with two error-key constants. The (key, Exception) form stores
 * the key, while (key, Error) resolves to BaseException(String, Error), which uses the key as the
 * message.
 */
package com.dortalor.exception;

public class SystemException extends BaseException {
	/**
	 * 系统错误码
	 */
	public static final String KEY_UNKNOW_ERROR = "unknow_error";
	
	/**
	 * 类不存在
	 */
	public static final String KEY_CLASS_NOT_FIND_ERROR = "class_not_find_error";

	private static final long serialVersionUID = 1L;
	
	public SystemException(String message) {
		super(message);
	}

	public SystemException(Exception e) {
		super(e);
	}

	public SystemException(
		Error e) {
		super(e);
	}

	public SystemException(String key, Exception e){
		super(key,e);
	}
		
	public SystemException(String key, Error e){
		super(key,e);
	}
}
