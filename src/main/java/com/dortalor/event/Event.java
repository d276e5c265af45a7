package com.dortalor.event;

import java.io.Serializable;

/**
 * An event by name and description, as ListCommandCmd lists them.
 */
public class Event implements Serializable {
	private static final long serialVersionUID = 1L;
	private String eventName = null;
	private String description = null;

	public Event() {
	}

	public Event(String eventName, String description) {
		this.eventName = eventName;
		this.description = description;
	}

	public String getEventName() {
		return eventName;
	}
}
