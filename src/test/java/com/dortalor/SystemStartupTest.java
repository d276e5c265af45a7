/*
 * Runs an embedded Jetty server with SystemStartup as a servlet started with the server. The class
 * names given as init parameters serve as startup hooks, and the web path must equal the context's
 * resource base. The servlet's page must list per-command statistics. Stopping the server must
 * record one destory call. Last, the test checks that port 19091 can be bound again.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortalor.startup.IStartUp;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.system.SystemStartup;
import com.dortalor.util.HttpUtil;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemStartupTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Offers getInstance so startup code can use the shared instance.
	 */
	public static class Probe implements IStartUp {
		static final Probe instance = new Probe();
		int inits;
		int destroys;

		public static Probe getInstance() {
			return instance;
		}

		public void init() {
			inits++;
		}

		public void destory() {
			destroys++;
		}
	}

	/**
	 * Has no getInstance and records its calls on Probe.instance, so the assertions count both
	 * hook classes together.
	 */
	public static class NoInstance implements IStartUp {
		public void init() {
			Probe.instance.inits++;
		}

		public void destory() {
			Probe.instance.destroys++;
		}
	}

	@Test
	public void startsShowsStatisticsAndStops() throws Exception {
		// Port 0 picks a free port; the real one is read from the first connector.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setDisplayName("Demo App");
		context.setResourceBase(temp.getRoot().getPath());
		ServletHolder holder = context.addServlet(SystemStartup.class, "/");
		// A positive init order makes Jetty create and init the servlet during start rather than
		// on the first request, so the hooks have run before the assertions.
		holder.setInitOrder(1);
		holder.setInitParameter("probe", Probe.class.getName());
		holder.setInitParameter("plain", NoInstance.class.getName());
		server.setHandler(context);
		server.start();
		try {
			assertEquals(1, Probe.instance.inits);
			assertEquals(temp.getRoot().getCanonicalPath(), SystemConfigHelper.getInstance().getAbsoluteWebPath());
			// Any path under the context reaches the servlet mapped to "/"; the regex expects a
			// /testcmd row with its class and an execute count of 1.
			String page = HttpUtil.readFromURL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0])
					.getLocalPort() + "/any", "utf-8");
			assertTrue(page, page.contains("<td>执行次数</td>"));
			assertTrue(page, page.matches(".*<td>/testcmd</td><td[^>]*>com.dortalor.command.impl.TestCmd</td>"
					+ "<td title=\"total execute times \">1</td>.*"));
			assertTrue(page, page.contains("<td>/listcommandcmd</td>"));
		} finally {
			// Stopped in finally so the server is released even when an assertion fails.
			server.stop();
		}
		assertEquals(1, Probe.instance.destroys);
		// Binding and closing at once throws if a listener still holds port 19091 after the stop.
		new ServerSocket(19091, 1, InetAddress.getByName("127.0.0.1")).close();
	}
}
