package com.dortalor.event.error;

import java.io.Serializable;

/**
 * One error of an app-mode response, kept under its key.
 */
public class EventError implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key = null;
	private String property = null;
	private String message = null;

	public EventError(String key, String property, String message) {
		this.key = key;
		this.property = property;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
