/*
 * Lists the event mappings registered in ExecuteCmdFactory as Event name and description pairs
 * under "list". When the request sets remoteCall to true, only mappings that allow remote calls
 * are listed. validate sets the flag that performed reads.
 */
package com.dortalor.command.impl;

import com.dortalor.annotation.EventConfig;
import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.command.Command;
import com.dortalor.event.Event;
import com.dortalor.event.EventMapping;
import com.dortalor.exception.AppException;
import com.dortalor.exception.ValidateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EventConfig(//
		roles = "system"//权限
)                                                                                                                  
public class ListCommandCmd extends Command {
	private boolean onlyRemoteCall = false;

	public void performed() throws AppException {
		List<Event> lst = new ArrayList<Event>();
		Map<String, EventMapping> mappings = ExecuteCmdFactory.getInstance().getEventMappings();
		EventMapping mapping = null;
		for (String key : mappings.keySet()) {
			mapping = mappings.get(key);
			// Filtering happens only in remote-call mode; otherwise every mapping is listed,
			// remote-callable or not.
			if (onlyRemoteCall && !mapping.isAllowRemoteCall()) {
				continue;
			}
			lst.add(new Event(mapping.getEventName()//
					, mapping.getDescription()));
		}
		response.set("list", lst);
	}

	public void validate() throws ValidateException {
		// With no remoteCall parameter the fallback is false, so the full list is returned.
		onlyRemoteCall = request.getBoolean("remoteCall", false);
	}
}
