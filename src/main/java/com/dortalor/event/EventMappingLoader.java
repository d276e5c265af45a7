/*
 * Gathers event mappings from configuration and offers single lookups. loadEventMappings fills a
 * new HashMap first through EventMappingXMLLoader with the mapping-config setting, then through
 * EventMappingFileLoader with the event-path setting. It runs under the class lock, so only one
 * load runs at a time.
 */
package com.dortalor.event;

import com.dortalor.event.loader.EventMappingFileLoader;
import com.dortalor.event.loader.EventMappingFindLoader;
import com.dortalor.event.loader.EventMappingXMLLoader;
import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;

import java.util.HashMap;
import java.util.Map;

public final class EventMappingLoader {
	private final static Logger logger = Logger.getLogger(EventMappingLoader.class);

	public synchronized static Map<String, EventMapping> loadEventMappings() {

		Map<String, EventMapping> eventMaps = new HashMap<String, EventMapping>();

		eventMaps.putAll(EventMappingXMLLoader.loadEventMappings(SystemConfigHelper.getInstance().getStrEventMappingConfigs()));

		// These entries are added after the first source, so an entry here with the same key
		// replaces the one loaded before it.
		eventMaps.putAll(EventMappingFileLoader.loadEventMappings(SystemConfigHelper.getInstance().getStrEventPath()));
		
		if(logger.isDebug()){
			logger.debug(new StringBuilder("Total Load Command size:").append(eventMaps.size()).toString());
		}
		
		return eventMaps;
	}
	
	public static void loadEventConfig(EventMapping eventMapping,Class<?> clazz){
		EventMappingFileLoader.loadEventMapping(eventMapping, clazz);
	}
	
	/**
	 * Looks up one mapping by command name under the same event path that the bulk load uses.
	 */
	public static EventMapping findEventMapping(String commandName){
		return EventMappingFindLoader.findEventMappings(commandName, SystemConfigHelper.getInstance().getStrEventPath());
	}

}
