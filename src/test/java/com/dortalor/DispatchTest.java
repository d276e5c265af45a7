/*
 * Drives the command dispatcher through CallHelper in the ways a caller can reach it: by URI,
 * class or name, through XML-defined and URI-template events, from a mocked servlet request,
 * asynchronously, with handlers, and through CallAction. It also covers role checks on the command
 * list and the repeat-submit guard. Other tests check that a thread-safe command runs one call at
 * a time and that per-mapping timing statistics add up. Parameters are passed as string maps built
 * by the map helper.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortalor.call.CallAction;
import com.dortalor.call.CallHelper;
import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.command.impl.TestCmd;
import com.dortalor.command.test.BundleCmd;
import com.dortalor.command.test.SafeCmd;
import com.dortalor.controller.impl.ResourceController;
import com.dortalor.event.Event;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventHandler;
import com.dortalor.event.EventMapping;
import com.dortalor.event.EventMappingLoader;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.ExecuteType;
import com.dortalor.exception.AuthenticationException;
import com.dortalor.exception.AuthorizationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class DispatchTest {

	/**
	 * Pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when
	 * reading the value for the last key.
	 */
	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void runsByUriClassAndName() {
		// A URI, a Class and a bare name all reach a command; FindProcessInfoCmd without a
		// processId answers with error text instead of throwing.
		assertEquals("x", CallHelper.doCall("/testCmd", map("key", "x")).get("test"));
		assertEquals("y", CallHelper.doCall(TestCmd.class, map("key", "y")).get("test"));
		assertEquals("ProcessId is Null!", CallHelper.doCall("FindProcessInfoCmd").getErrors());
	}

	@Test
	public void listCommandNeedsRoleSystem() {
		try {
			// The guest role gets AuthorizationException; the system role below is let through and
			// gets the event list.
			CallHelper.doCall("ListCommandCmd", TestSupport.user("u1", "guest"));
			fail();
		} catch (AuthorizationException e) {
		}
		List<?> list = CallHelper.doCall("ListCommandCmd", TestSupport.user("u1", "system")).getList();
		List<String> names = new ArrayList<String>();
		for (Object event : list) {
			names.add(((Event) event).getEventName());
		}
		assertTrue(names.toString(), names.contains("TestCmd") && names.contains("Echo"));
		// Removing every name that the remoteCall=true list returns leaves TestCmd but not Echo,
		// so that list holds Echo and lacks TestCmd.
		for (Object event : CallHelper.doCall("ListCommandCmd", map("remoteCall", "true"),
				TestSupport.user("u1", "system")).getList()) {
			names.remove(((Event) event).getEventName());
		}
		assertTrue(names.toString(), names.contains("TestCmd") && !names.contains("Echo"));
	}

	@Test
	public void runsXmlEventUriPlaceholdersAndBundle() {
		// xml.Echo comes from an XML definition, and /user/5/bob matches a URI template whose
		// placeholders come back as id and name.
		assertEquals("z", CallHelper.doCall("xml.Echo", map("key", "z")).get("echo"));
		EventResponse response = CallHelper.doCall("/user/5/bob");
		assertEquals("5", response.get("id"));
		assertEquals("bob", response.get("name"));
		assertEquals("Hello from demo", CallHelper.doCall("Demo.Bundle").get("text"));
		// With "demo,extra" both bundles are searched; in the second call the "$" and backslash
		// arguments appear in the text exactly as given.
		assertEquals("Extra", ResourceController.getBundle("demo,extra", "onlyExtra"));
		assertEquals("Price $5 in C:\\shop", ResourceController.getBundle("extra", "price", "$5", "C:\\shop"));
	}

	@Test
	public void findsOneMappingByName() {
		// An unknown name gives null rather than an exception.
		assertEquals(BundleCmd.class.getName(), EventMappingLoader.findEventMapping("Demo.Bundle").getCommandClassName());
		assertNull(EventMappingLoader.findEventMapping("No.Such"));
	}

	@Test
	public void rejectsRepeatOfPreviousSubmit() {
		// Both submits come from the same proxy and session; an identical second submit is refused
		// with REEPEAT_SUBMIT_EXCEPTION, and after a changes to 2 one submit is accepted again, so
		// the check compares against the previous parameters.
		Map<String, String> params = map("a", "1");
		HttpServletRequest http = TestSupport.httpRequest(params, new HashMap<String, Object>());
		assertFalse(CallHelper.doCall(EventFactory.createRequest(http, "TokenCmd")).hasError());
		assertEquals("REEPEAT_SUBMIT_EXCEPTION",
				CallHelper.doCall(EventFactory.createRequest(http, "TokenCmd")).getErrors());
		params.put("a", "2");
		assertFalse(CallHelper.doCall(EventFactory.createRequest(http, "TokenCmd")).hasError());
		assertEquals("REEPEAT_SUBMIT_EXCEPTION",
				CallHelper.doCall(EventFactory.createRequest(http, "TokenCmd")).getErrors());
	}

	@Test
	public void refusedSubmitOfThreadSafeOrLoggedEventAnswersAndKeepsTimes() {
		// Each name gets a fresh request and session; the refused repeat must still return the
		// error for a thread-safe command and for a logged one.
		for (String name : new String[] { "SafeCmd", "Shop.AllLog" }) {
			HttpServletRequest http = TestSupport.httpRequest(map("a", "1"), new HashMap<String, Object>());
			CallHelper.doCall(EventFactory.createRequest(http, name));
			assertEquals(name, "REEPEAT_SUBMIT_EXCEPTION",
					CallHelper.doCall(EventFactory.createRequest(http, name)).getErrors());
		}
		// The recorded maximum for /safecmd must stay below 60000 after the refused call.
		long max = ExecuteCmdFactory.getInstance().getEventMappings().get("/safecmd").getMaxTime();
		assertTrue(String.valueOf(max), max < 60000);
	}

	@Test
	public void threadSafeEventRunsOneAtATime() throws Exception {
		// Twelve calls share four threads; each Future waits at most 10 seconds, so a stuck call
		// fails the test instead of hanging, and SafeCmd.overlaps must still be 0 at the end.
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<?>> runs = new ArrayList<Future<?>>();
		for (int i = 0; i < 12; i++) {
			runs.add(pool.submit(() -> CallHelper.doCall(SafeCmd.class)));
		}
		for (Future<?> run : runs) {
			run.get(10, TimeUnit.SECONDS);
		}
		pool.shutdown();
		assertEquals(0, SafeCmd.overlaps.get());
	}

	@Test
	public void asyncReturnsFuture() throws Exception {
		// In ASYNC mode the response holds a Future under _futureExecuteKey; once it yields false,
		// "test" is filled in the same response object.
		EventRequest request = EventFactory.createRequest(new Object[] { "key", "a" }, "/testCmd", null);
		request.setExecuteType(ExecuteType.ASYNC);
		EventResponse response = CallHelper.doCall(request);
		assertFalse((Boolean) ((Future<?>) response.get("_futureExecuteKey")).get(5, TimeUnit.SECONDS));
		assertEquals("a", response.get("test"));
	}

	@Test
	public void handlersRunBeforeAfterAndOnException() {
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		EventHandler handler = new EventHandler() {
			public void doBefore(EventRequest request) {
				calls.add("before");
			}

			public void doAfter(EventRequest request, EventResponse response) {
				calls.add("after");
			}

			public void exception(EventRequest request, EventResponse response, Exception exception) {
				calls.add(exception.getClass().getSimpleName());
			}
		};
		// The request has no user, so ListCommandCmd throws AuthenticationException; the expected
		// order shows doAfter still runs after exception, and the exception still reaches the
		// caller.
		EventRequest request = EventFactory.createRequest("ListCommandCmd", null);
		request.addEventHandler(handler);
		try {
			CallHelper.doCall(request);
			fail();
		} catch (AuthenticationException e) {
		}
		assertEquals("[before, AuthenticationException, after]", calls.toString());
	}

	@Test
	public void subCommandValuesReachParent() {
		// The parent response carries both its own value for key and the id 7.
		EventResponse response = CallHelper.doCall("Parent", map("key", "p"));
		assertEquals("p", response.get("test"));
		assertEquals("7", response.get("id"));
	}

	@Test
	public void callActionCollectsErrorsAndCallsHandler() throws Exception {
		final List<String> errors = new ArrayList<String>();
		// An unknown event is reported to the error callback through the response errors, not
		// thrown.
		CallAction action = new CallAction("No.Such");
		action.setError(response -> errors.add(response.getErrors()));
		action.execute();
		assertEquals("[Can't Find Event [No.Such] !]", errors.toString());

		// CallAction.main reports that Common.UserLoginCmd cannot be found.
		assertTrue(TestSupport.out(() -> CallAction.main(new String[0])).contains(
				"Can't Find Event [Common.UserLoginCmd]"));
	}

	@Test
	public void webRequestCarriesParametersSessionUserAndIp() {
		// The session attribute userInfo supplies the user, and the proxy's fixed remote address
		// becomes ip.
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("userInfo", TestSupport.user("u9", "user"));
		HttpServletRequest http = TestSupport.httpRequest(map("q", "find"), session);
		EventResponse response = CallHelper.doCall(EventFactory.createRequest(http, "Web"));
		// Passing the servlet request straight to doCall gives the same user as building the
		// request first.
		assertEquals("u9", CallHelper.doCall("Web", http).get("user"));
		assertEquals("u9", response.get("user"));
		assertEquals("10.1.2.3", response.get("ip"));
		assertEquals("find", response.get("q"));
		assertEquals("session", response.getScope());
		assertEquals("/done", response.getMapping());
		assertEquals("seen", response.getCookies()[0].getName());
	}

	@Test
	public void statisticsAddUp() {
		// addTimes accumulates: 30 then 10 give a total of 40, a maximum of 30 and a minimum of
		// 10.
		EventMapping mapping = new EventMapping();
		mapping.addTimes(30);
		mapping.addTimes(10);
		assertEquals(Long.valueOf(40), mapping.getTotalTime());
		assertEquals(Long.valueOf(30), mapping.getMaxTime());
		assertEquals(Long.valueOf(10), mapping.getMinTime());
	}
}
