/*
 * Declares a cache of responses keyed by event request, with per-request find, save, clear, lock
 * and unlock, clearing by namespace, and init and destory hooks.
 */
package com.dortalor.event.cache;

import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;

public interface CacheProvider {
	public Object lookup();
	
	public EventResponse find(EventRequest request);
	
	public void save(EventRequest request, EventResponse response);
	
	public void init();
	
	public void destory();
	
	public void clear(String namespace);
	
	public void clear(EventRequest request);
	
	public void lock(EventRequest request);
	
	public void unlock(EventRequest request);
	
}
