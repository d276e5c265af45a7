/*
 * Switches the event request and response classes to the app implementations once for the class.
 * It then calls the Web event and checks that the request values and the caller's user reach the
 * response, and that a validation failure shows up in getErrors.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortalor.call.CallHelper;
import com.dortalor.event.EventResponse;
import com.dortalor.event.impl.app.EventResponseAppImpl;
import com.dortalor.system.SystemConfigHelper;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppModeTest {

	@BeforeClass
	public static void configureAppMode() {
		// These settings live in the shared SystemConfigHelper instance, so they are in place
		// before any test here builds a request.
		SystemConfigHelper.getInstance().setStrEventRequestClass("com.dortalor.event.impl.app.EventRequestAppImpl");
		SystemConfigHelper.getInstance().setStrEventResponseClass("com.dortalor.event.impl.app.EventResponseAppImpl");
	}

	@Test
	public void appModeRequestReachesCommandAndErrorsAreEventErrors() {
		EventResponse response = CallHelper.doCall("Web", Collections.singletonMap("q", "x"),
				TestSupport.user("app", "user"));
		assertTrue(response instanceof EventResponseAppImpl);
		assertEquals("app", response.get("user"));
		assertEquals("x", response.get("q"));
		// The second call passes no user and an empty q, so the expected result is the
		// required-value message returned as the errors text.
		response = CallHelper.doCall("Web", Collections.singletonMap("q", ""));
		assertEquals("q is required", response.getErrors());
	}
}
