/*
 * Wraps a CacheProvider that is created by class name from the eventCacheProviderClass property,
 * with an EHCache-based class as the fallback, and forwards init and destory to it. loadCache
 * returns a stored response only for requests marked as cacheable. saveCache stamps the response
 * with the current time and saves it while holding the provider's lock for that request.
 */
package com.dortalor.controller.impl;

import com.dortalor.controller.IController;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.cache.CacheProvider;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.ClassLoaderUtil;
import com.dortalor.util.StringUtil;

/**
 * 
 * The class name is CacheController
 * 
 */
public final class CacheController implements IController {
	/**
	 * Public and non-final, so code elsewhere can reassign this MID before registration.
	 */
	public static String MID = "cacheControl";
	private CacheProvider provider = null;

	public CacheController() {

		String CACHE_PROVIDER_CLASS = StringUtil.dealNull(SystemConfigHelper.getInstance().getProperty(
				"eventCacheProviderClass"), "com.dortalor.event.cache.impl.CacheProviderForEHCacheImpl");

		if (!StringUtil.isEmpty(CACHE_PROVIDER_CLASS)) {
			provider = (CacheProvider) ClassLoaderUtil.newInstance(CACHE_PROVIDER_CLASS);
		}
	}

	@Override
	public void destory() {
		if (provider != null) {
			provider.destory();
		}
	}

	@Override
	public void init() {
		if (provider != null) {
			provider.init();
		}
	}

	/**
	 * Returns null when there is no provider or the request is not cacheable; otherwise the result
	 * is whatever the provider finds.
	 */
	public EventResponse loadCache(EventRequest request) {
		EventResponse response = null;
		if (provider != null && request.isCache()) {
			response = provider.find(request);
		}
		return response;
	}

	public void saveCache(EventRequest request, EventResponse response) {
		// A null response is never stored, so a failed or empty call does not overwrite a cached
		// entry.
		if (provider != null && request.isCache() && response != null) {
			try {
				provider.lock(request);
				response.setLastCacheTime(System.currentTimeMillis());
				provider.save(request, response);
			} finally {
				// The unlock runs in finally, so the request's lock is released even if save
				// throws.
				provider.unlock(request);
			}
		}
	}

	@Override
	public String getMID() {
		return MID;
	}

	/**
	 * Assumes a provider was created in the constructor.
	 */
	public Object lookup() {
		return provider.lookup();
	}
}
