/*
 * Stores event responses in one EHCache cache that init creates and destory shuts down; every
 * other method uses cache or manager, which stay null until init runs. Each request maps to a
 * three-element list key of event name, command class name and a copy of its values, so two
 * requests for the same event with equal values share one entry. clear(String) scans every key,
 * while lock and unlock take EHCache's write lock on one request's key.
 */
package com.dortalor.event.cache.impl;

import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.cache.CacheProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

/**
 * Keeps event responses in one EHCache cache. A request's entry is keyed by its event name, its
 * command class and its values, and lives for the request's cacheExpireTime in seconds.
 */
public class CacheProviderForEHCacheImpl implements CacheProvider {
	private static final String CACHE_NAME = "eventCache";
	private CacheManager manager = null;
	private Cache cache = null;

	/**
	 * Copying the values into a new HashMap makes the key compare by the map's contents, and later
	 * changes to the request's own map leave a stored key as it was.
	 */
	private List<Object> toKey(EventRequest request) {
		return Arrays.asList(request.getEventName(), request.getCommandClassName(),
				new HashMap<Object, Object>(request.getValues()));
	}

	public Object lookup() {
		return cache;
	}

	public EventResponse find(EventRequest request) {
		Element element = cache.get(toKey(request));
		return element == null ? null : (EventResponse) element.getObjectValue();
	}

	public void save(EventRequest request, EventResponse response) {
		Element element = new Element(toKey(request), response);
		// A cacheExpireTime of zero or less leaves the cache's default time to live; for example,
		// 5 makes the entry expire five seconds after it is put.
		if (request.getCacheExpireTime() > 0) {
			element.setTimeToLive(request.getCacheExpireTime());
		}
		cache.put(element);
	}

	public void init() {
		manager = new CacheManager(new Configuration().name(CACHE_NAME));
		// 10000 is the cache's in-memory entry limit.
		cache = new Cache(new CacheConfiguration(CACHE_NAME, 10000));
		manager.addCache(cache);
	}

	public void destory() {
		manager.shutdown();
	}

	/**
	 * Removes the entries of one event name.
	 */
	public void clear(String namespace) {
		for (Object key : cache.getKeys()) {
			// Every key is a list built by toKey, so element 0 is the event name, and it is
			// matched exactly, case included.
			if (namespace.equals(((List<?>) key).get(0))) {
				cache.remove(key);
			}
		}
	}

	public void clear(EventRequest request) {
		cache.remove(toKey(request));
	}

	public void lock(EventRequest request) {
		cache.acquireWriteLockOnKey(toKey(request));
	}

	public void unlock(EventRequest request) {
		cache.releaseWriteLockOnKey(toKey(request));
	}
}
