/*
 * Validation failure; its only constructor takes a message and sets no key, and
 * KEY_PARAM_NULL_ERROR is an error-key constant.
 */
package com.dortalor.exception;

/**
 * 校验
 * 
 */
public class ValidateException extends AppException {
	/**
	 * 输入参数控制
	 */
	public static final String KEY_PARAM_NULL_ERROR = "param_null_error";
	
	private static final long serialVersionUID = 1L;

	public ValidateException(String message) {
		super(message);
	}
}
