/*
 * Wraps an Error as its cause; REEPEAT_SUBMIT_EXCEPTION is an error-key string that the
 * constructor does not set.
 */
package com.dortalor.exception;

public class TokenException extends BaseException{

	private static final long serialVersionUID = -1L;

	public static final String REEPEAT_SUBMIT_EXCEPTION = "REEPEAT_SUBMIT_EXCEPTION";

	public TokenException(Error e) {
		super(e);
	}

}
