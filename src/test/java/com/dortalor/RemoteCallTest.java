package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortalor.call.CallHelper;
import com.dortalor.call.remote.RemoteCallMeta;
import com.dortalor.call.remote.RemoteCallPoolFactory;
import com.dortalor.controller.ControllerManager;
import com.dortalor.event.Event;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Level;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteCallTest {
	private static final String IP = "127.0.0.1";
	private static final int PORT = 19091;

	@BeforeClass
	public static void startServer() {
		// Obtained once before any test so the listener is up when the first call is sent.
		ControllerManager.getInstance();
	}

	@Test
	public void callsEventsOnRemoteServer() {
		assertEquals("hi", CallHelper.doCall("/testCmd", new Object[] { "key", "hi" }, IP, PORT).get("test"));
		List<?> list = CallHelper.doCall("ListCommandCmd", new Object[0], TestSupport.user("admin", "system"), IP,
				PORT).getList();
		assertTrue(list.size() > 3 && list.get(0) instanceof Event);
		assertTrue(CallHelper.doCall("No.Such", new Object[0], IP, PORT).getErrors()
				.contains("Can't Find Event [No.Such]"));
		// Passing a log4j Level as a parameter yields an error naming the class instead of a
		// result.
		assertTrue(CallHelper.doCall("/testCmd", new Object[] { "key", Level.WARN }, IP, PORT).getErrors()
				.contains("Class org.apache.log4j.Level is not allowed"));
	}

	@Test(timeout = 30000)
	public void callReturnsWhenServerClosesWithoutAnswer() throws Exception {
		// Port 0 takes a free port with a backlog of 1; the peer reads one byte and closes without
		// writing, so doCall must return null, and the 30 second timeout fails the test if it
		// blocks instead.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(IP))) {
			new Thread(() -> {
				try (Socket peer = server.accept()) {
					peer.getInputStream().read();
				} catch (IOException e) {
				}
			}).start();
			assertNull(CallHelper.doCall("/testCmd", new Object[] { "key", "x" }, IP, server.getLocalPort()));
		}
	}

	@Test
	public void keepAliveCallsShareOnePooledClient() {
		// Two keep-alive calls go to the same host and port, each with its own key.
		for (String key : new String[] { "a", "b" }) {
			EventRequest request = EventFactory.createRequest(new Object[] { "key", key }, "/testCmd", null);
			request.setRemoteIp(IP);
			request.setRemotePort(PORT);
			request.setRemoteKeepAlive(true);
			assertEquals(key, CallHelper.doCall(request).get("test"));
		}
		// One idle and no active client afterwards means the second call reused the first client
		// and each was returned to the pool.
		RemoteCallPoolFactory pool = ControllerManager.getInstance().getRemotePoolFactory(IP, PORT);
		assertEquals(1, pool.numIdle());
		assertEquals(0, pool.numActive());
	}

	@Test
	public void groupCallReturnsEachResultAndNamesUnreachableServer() {
		// Port 19099 is expected to have no listener; the group response is keyed by
		// RemoteCallMeta.
		RemoteCallMeta up = new RemoteCallMeta(IP, PORT);
		RemoteCallMeta down = new RemoteCallMeta(IP, 19099);
		EventRequest request = EventFactory.createRequest(new Object[] { "key", "g" }, "/testCmd", null);
		request.setRemoteGroup(Arrays.asList(up, down));
		EventResponse response = CallHelper.doCall(request);
		assertEquals("g", ((EventResponse) response.get(up)).get("test"));
		assertNull(response.get(down));
		// The unreachable server is named as ip:port followed by the bracketed message.
		assertEquals("127.0.0.1:19099[remote computer not response!]", response.getErrors());
	}
}
