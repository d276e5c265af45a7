/*
 * Authorization failure; the no-argument constructor passes SECURITY_ERROR_KEY, leading space
 * included, as the message, so getKey stays null.
 */
package com.dortalor.exception;

/**
 * 授权
 *
 */
public class AuthorizationException extends AppException {

	public static final String SECURITY_ERROR_KEY = " security.authorization.exception";

	private static final long serialVersionUID = 1L;

	public AuthorizationException(String message) {
		super(message);
	}

	public AuthorizationException() {
		super(SECURITY_ERROR_KEY);
	}
}
