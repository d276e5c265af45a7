/*
 * The other tests rely on these shared helpers, which are stateless. Each httpRequest call builds
 * its own session and attribute map. Each connection call opens its own JDBC connection, and sql
 * closes the connection it opens.
 */
package com.dortalor;

import com.dortalor.event.user.impl.UserProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Helpers of the tests: users, a servlet request over a map, captured output and plain JDBC to
 * MariaDB.
 */
public class TestSupport {

	/**
	 * Password is always "pw"; only the id and role vary.
	 */
	public static UserProfile user(String userId, String roleId) {
		UserProfile user = new UserProfile(userId, "pw");
		user.setRoleId(roleId);
		return user;
	}

	/**
	 * A servlet request with the given parameters and a session holding the given attributes.
	 */
	public static HttpServletRequest httpRequest(final Map<String, String> params, Map<String, Object> sessionValues) {
		// Session values are copied, so setAttribute changes only this copy, while params is kept
		// by reference, so later changes to the caller's map are seen by the request.
		final Map<String, Object> attributes = new HashMap<String, Object>(sessionValues);
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (proxy, method, args) -> {
					// Only getAttribute and setAttribute are handled; every other session method,
					// setAttribute included, returns null.
					if (method.getName().equals("getAttribute")) {
						return attributes.get(args[0]);
					}
					if (method.getName().equals("setAttribute")) {
						attributes.put((String) args[0], args[1]);
					}
					return null;
				});
		// Methods not listed in the switch return null.
		return (HttpServletRequest) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameterNames":
						return Collections.enumeration(params.keySet());
					case "getParameter":
						return params.get(args[0]);
					case "getParameterValues":
						// Each name has one value, so it is wrapped in a one-element array, and an
						// absent name gives null.
						return params.containsKey(args[0]) ? new String[] { params.get(args[0]) } : null;
					case "getSession":
						return session;
					case "getRemoteAddr":
						// Fixed address that DispatchTest expects as ip.
						return "10.1.2.3";
					default:
						return null;
					}
				});
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so main calls and method references
	 * fit.
	 */
	public interface Program {
		void run() throws Exception;
	}

	/**
	 * What the program prints on System.out.
	 */
	public static String out(Program program) throws Exception {
		// The old stream is kept so finally can restore it even when the program throws; the
		// exception then propagates and the captured text is lost.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, and UTF-8 is used for both writing and decoding, so non-ASCII output
		// round-trips.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	/**
	 * Opens a new connection on every call; callers close it, as the try-with-resources blocks
	 * here do.
	 */
	public static Connection connection() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
	}

	/**
	 * Statements run in order on one Statement; the first failure throws and skips the rest.
	 */
	public static void sql(String... statements) throws Exception {
		try (Connection c = connection();
				Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}
}
