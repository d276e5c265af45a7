/*
 * Checks the scheduling side of the controller. Timer commands started with the manager run
 * repeatedly as the system user, while a zone-limited timer does not run. TaskController.schedule
 * repeats a request until cancel stops it. A process started through subjectProcess can be queried
 * by its id until the cache expiry set by eventCacheExpireTime removes it.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortalor.call.CallHelper;
import com.dortalor.command.test.CountCmd;
import com.dortalor.command.test.TimerCmd;
import com.dortalor.command.test.ZoneTimerCmd;
import com.dortalor.controller.ControllerManager;
import com.dortalor.controller.impl.TaskController;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventResponse;
import com.dortalor.system.SystemConfigHelper;

import java.util.Collections;

import org.junit.Test;

public class TimerTest {

	@Test
	public void timersRunOnTheirPeriodAsSystemWithinTheirZone() throws Exception {
		ControllerManager.getInstance();
		// After 600 ms TimerCmd must have run at least three times, as user system, while
		// ZoneTimerCmd has not run at all.
		Thread.sleep(600);
		assertTrue(String.valueOf(TimerCmd.runs), TimerCmd.runs.get() >= 3);
		assertEquals("system", TimerCmd.user);
		assertEquals(0, ZoneTimerCmd.runs.get());
	}

	@Test
	public void scheduleRepeatsRequestUntilCancelled() throws Exception {
		TaskController tasks = ControllerManager.getTaskController();
		// Delay 0 and period 50: at least three runs are required within 400 ms.
		tasks.schedule(EventFactory.createRequest("Count", null), 0, 50);
		Thread.sleep(400);
		assertTrue(String.valueOf(CountCmd.runs), CountCmd.runs.get() >= 3);
		// After cancel, 100 ms lets a run in progress finish; the count must then stay the same
		// for 300 ms.
		tasks.cancel("Count", true);
		Thread.sleep(100);
		int runs = CountCmd.runs.get();
		Thread.sleep(300);
		assertEquals(runs, CountCmd.runs.get());
	}

	@Test
	public void processIdResolvesToRunningCommand() throws Exception {
		// subjectProcess returns the id; 300 ms in, the process reports progress 0.5 and step
		// "half".
		String id = ControllerManager.getTaskController().subjectProcess(EventFactory.createRequest("Process", null));
		Thread.sleep(300);
		EventResponse response = CallHelper.doCall("FindProcessInfoCmd", Collections.singletonMap("processId", id));
		assertEquals(0.5f, response.get("_process"));
		assertEquals("half", response.get("step"));
		// An unknown id gives error text ending with that id.
		assertEquals("Not Find Process ,The Id Is x",
				CallHelper.doCall("FindProcessInfoCmd", Collections.singletonMap("processId", "x")).getErrors());
	}

	@Test
	public void processExpiresAfterCacheExpireTime() throws Exception {
		// Set before the process starts so it applies to this entry.
		SystemConfigHelper.getInstance().setProperty("eventCacheExpireTime", "1");
		String id = ControllerManager.getTaskController().subjectProcess(EventFactory.createRequest("Process", null));
		Thread.sleep(1500);
		EventResponse response = CallHelper.doCall("FindProcessInfoCmd", Collections.singletonMap("processId", id));
		// Restored before the assertion, so a failing check does not leave the low value for later
		// tests.
		SystemConfigHelper.getInstance().setProperty("eventCacheExpireTime", "86400");
		assertEquals("Not Find Process ,The Id Is " + id, response.getErrors());
	}
}
