/*
 * Unchecked service-locator failure carrying only a message, never an error key.
 */
package com.dortalor.exception;

public class ServiceLocatorException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	public ServiceLocatorException(String message) {
		super(message);
	}
	
}
