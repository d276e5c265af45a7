/*
 * Authentication failure; the no-argument constructor passes SECURITY_ERROR_KEY, leading space
 * included, as the message, so getKey stays null.
 */
package com.dortalor.exception;

/**
 * 认证
 * 
 */
public class AuthenticationException extends AppException {

	public static final String SECURITY_ERROR_KEY = " security.authentication.exception";

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}

	public AuthenticationException() {
		super(SECURITY_ERROR_KEY);
	}
}
