/*
 * Unchecked lookup failure on BaseException; only the two-argument constructor sets an error key.
 */
package com.dortalor.exception;

public class LookupException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	public LookupException(String message) {
		super(message);
	}

	public LookupException(String key, String message) {
		super(key, message);
	}

	public LookupException(Exception e) {
		super(e);
	}
}
