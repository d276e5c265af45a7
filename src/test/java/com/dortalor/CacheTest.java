package com.dortalor;

import static org.junit.Assert.assertEquals;

import com.dortalor.call.CallHelper;
import com.dortalor.event.EventResponse;
import com.dortalor.system.SystemConfigHelper;

import org.junit.Test;

public class CacheTest {

	private static EventResponse call(String key) {
		return CallHelper.doCall("Cache", new Object[] { "key", key });
	}

	@Test
	public void cachesResultPerValuesUntilItExpires() throws Exception {
		SystemConfigHelper.getInstance().setStrEventCache("true");
		assertEquals(1, call("a").get("run"));
		EventResponse again = call("a");
		assertEquals(1, again.get("run"));
		assertEquals("a", again.get("key"));
		assertEquals(2, call("b").get("run"));
		Thread.sleep(1500);
		assertEquals(3, call("a").get("run"));
	}
}
