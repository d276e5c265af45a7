/*
 * Turns event caching on through SystemConfigHelper and calls the Cache and Clerk events. The
 * tests check that an answer is reused for the same values until it expires, and that a cached
 * answer is still refused to a user without the role.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dortalor.call.CallHelper;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AuthorizationException;
import com.dortalor.system.SystemConfigHelper;

import org.junit.Test;

public class CacheTest {

	/**
	 * Passes key as the only request value, so each distinct key gets its own cache entry.
	 */
	private static EventResponse call(String key) {
		return CallHelper.doCall("Cache", new Object[] { "key", key });
	}

	@Test
	public void cachesResultPerValuesUntilItExpires() throws Exception {
		SystemConfigHelper.getInstance().setStrEventCache("true");
		// run counts command executions. "a" runs once (1), and the repeat is served from the
		// cache (still 1). "b" has new values and runs (2). After 1.5 seconds the entry for "a"
		// has expired, so it runs again (3).
		assertEquals(1, call("a").get("run"));
		EventResponse again = call("a");
		assertEquals(1, again.get("run"));
		assertEquals("a", again.get("key"));
		assertEquals(2, call("b").get("run"));
		Thread.sleep(1500);
		assertEquals(3, call("a").get("run"));
	}

	@Test
	public void cachedAnswerStillChecksRoles() {
		SystemConfigHelper.getInstance().setStrEventCache("true");
		assertEquals("s", CallHelper.doCall("Clerk", TestSupport.user("c1", "clerk")).get("secret"));
		try {
			// The clerk's answer is already cached, yet a guest must still get
			// AuthorizationException; fail() is reached only if the call returns.
			CallHelper.doCall("Clerk", TestSupport.user("g1", "guest"));
			fail();
		} catch (AuthorizationException e) {
		}
	}
}
