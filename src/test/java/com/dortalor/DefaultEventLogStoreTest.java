/*
 * Checks that the default log store writes a failed call to the log4j logger of
 * DefaultEventLogStore, with the exception and its stack frames. It also checks that nothing about
 * the successful AllLog call reaches that logger once the appender is attached. The test polls
 * because the text may arrive after doCall returns.
 */
package com.dortalor;

import static org.junit.Assert.assertTrue;

import com.dortalor.call.CallHelper;
import com.dortalor.event.log.store.impl.DefaultEventLogStore;
import com.dortalor.exception.AppException;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DefaultEventLogStoreTest {

	@Test
	public void writesFailedEventWithStackTrace() throws Exception {
		StringWriter out = new StringWriter();
		CallHelper.doCall("Shop.AllLog");
		// The appender is attached after the AllLog call, so only output written from here on is
		// captured.
		Logger.getLogger(DefaultEventLogStore.class).addAppender(new WriterAppender(new SimpleLayout(), out));
		try {
			CallHelper.doCall("FailLog");
		} catch (AppException e) {
		}
		// Waits up to five seconds for the first text.
		for (int i = 0; i < 50 && out.toString().isEmpty(); i++) {
			Thread.sleep(100);
		}
		// An extra 300 ms lets any later lines land before the checks, including a late AllLog
		// entry, which would fail the last assertion.
		Thread.sleep(300);
		String log = out.toString();
		assertTrue(log, log.contains("command=FailLog") && log.contains("error=true")
				&& log.contains("AppException: boom") && log.contains("at com.dortalor.command.test.FailLogCmd"));
		assertTrue(log, !log.contains("AllLog"));
	}
}
