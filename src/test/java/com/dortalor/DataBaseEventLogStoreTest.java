/*
 * Checks that the database-backed event log store writes one row per command call, for a success
 * and for a failure, and that both rows are in the table once the controller manager is shut down.
 * The test rebuilds the event_log table from a classpath SQL script and switches the configured
 * store class. It also sets eventStoreLogDelayTime before any call is made. It then reads the
 * table back in log_id order and compares each row as pipe-joined column text.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortalor.call.CallHelper;
import com.dortalor.controller.ControllerManager;
import com.dortalor.exception.AppException;
import com.dortalor.system.SystemConfigHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

public class DataBaseEventLogStoreTest {

	@Test
	public void storesLoggedEventsInTableAndFlushesOnShutdown() throws Exception {
		// The Scanner delimiter "\A" matches only the start of input, so next() returns the whole
		// script as one string; the drop and that script then run in order on one connection.
		TestSupport.sql("drop table if exists event_log", new Scanner(getClass().getResourceAsStream(
				"/sql/event_log.sql"), "UTF-8").useDelimiter("\\A").next());
		SystemConfigHelper.getInstance().setStrEventStoreLoggerClass(
				"com.dortalor.event.log.store.impl.DataBaseEventLogStore");
		// Both settings are made before the first CallHelper call below.
		SystemConfigHelper.getInstance().setProperty("eventStoreLogDelayTime", "600000");
		CallHelper.doCall("Shop.AllLog", new Object[] { "key", "v" }, TestSupport.user("u1", "r1"));
		try {
			// The failing command throws AppException out of doCall; it is swallowed because only
			// the log row it leaves matters here.
			CallHelper.doCall("FailLog", new Object[0], TestSupport.user("u2", "r2"));
		} catch (AppException e) {
		}
		// Shutdown comes before the query, and the assertions expect both rows to be present after
		// it.
		ControllerManager.getInstance().destory();

		List<String> rows = new ArrayList<String>();
		try (Connection c = TestSupport.connection();
				ResultSet rs = c.createStatement().executeQuery("select * from event_log order by log_id")) {
			while (rs.next()) {
				assertTrue(rs.getTimestamp("BEGIN_DATE") != null && rs.getTimestamp("END_DATE") != null);
				// Each row becomes
				// LOG_ID|COMMAND|COMMAND_CLASS|REQUEST|RESPONSE|CREATE_USER|ROLE_ID|ERROR|ERRORS|MODULE;
				// StringBuilder appends a null column as the text "null", which the endsWith check
				// below relies on.
				rows.add(new StringBuilder().append(rs.getLong("LOG_ID")).append('|').append(rs.getString("COMMAND")).append('|')
						.append(rs.getString("COMMAND_CLASS")).append('|').append(rs.getString("REQUEST"))
						.append('|').append(rs.getString("RESPONSE")).append('|')
						.append(rs.getString("CREATE_USER")).append('|').append(rs.getString("ROLE_ID")).append('|')
						.append(rs.getString("ERROR")).append('|').append(rs.getString("ERRORS")).append('|')
						.append(rs.getString("MODULE")).toString());
			}
		}
		assertEquals(rows.toString(), 2, rows.size());
		// The first row is expected to have id 1, the request and response maps in the text, user
		// u1 with role r1, ERROR 0, no ERRORS text and module Shop.
		assertTrue(rows.get(0), rows.get(0).startsWith("1|Shop.AllLog|com.dortalor.command.test.AllLogCmd|")
				&& rows.get(0).contains("key={v}") && rows.get(0).contains("out={done}")
				&& rows.get(0).endsWith("|u1|r1|0|null|Shop"));
		// The failed call is expected to be id 2, with ERROR 1 and the exception's toString as
		// ERRORS.
		assertTrue(rows.get(1), rows.get(1).startsWith("2|FailLog|com.dortalor.command.test.FailLogCmd|")
				&& rows.get(1).contains("|u2|r2|1|com.dortalor.exception.AppException: boom"));
	}
}
