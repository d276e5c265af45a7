package com.dortalor.event.loader;

import com.dortalor.event.EventMapping;
import com.dortalor.util.StringUtil;

/**
 * Finds one event of the event path by its name, "Module.Event" or "/module/event".
 */
public class EventMappingFindLoader {

	public static EventMapping findEventMappings(String commandName, String eventPath) {
		String eventKey = StringUtil.toLowerCase(commandName);
		if (!eventKey.startsWith("/")) {
			eventKey = "/" + eventKey.replaceAll("\\.", "/");
		}
		return EventMappingFileLoader.loadEventMappings(eventPath).get(eventKey);
	}
}
