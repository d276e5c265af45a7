/*
 * In debug mode, reloads the event mapping files from the configured event path on one background
 * thread. The first reload runs eventDebugScheduleDelay seconds after init and later ones every
 * eventDebugSchedulePeriod seconds, both defaulting to 10. Each mapping that is new, or that was
 * modified more recently than the installed one, is installed in ExecuteCmdFactory. destory stops
 * the schedule.
 */
package com.dortalor.controller.impl;

import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.controller.IController;
import com.dortalor.event.EventMapping;
import com.dortalor.event.loader.EventMappingFileLoader;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * The class name is DebugController
 * 
 */
public class DebugController implements IController {

	public static final String MID = "debugController";

	private static final int DEBUG_SCAN_PERIOD = SystemConfigHelper.getInstance().getInt("eventDebugSchedulePeriod",
			10);

	private static final int DEBUG_SCAN_DELAY = SystemConfigHelper.getInstance().getInt("eventDebugScheduleDelay", 10);

	private ScheduledExecutorService service = null;

	@Override
	public void init() {
		service = Executors.newSingleThreadScheduledExecutor();

		service.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				// An exception escaping this run ends the schedule, because scheduleAtFixedRate
				// suppresses later runs after a failure.
				Map<String, EventMapping> eventMaps = EventMappingFileLoader.loadEventMappings(SystemConfigHelper
						.getInstance().getStrEventPath());
				if (!eventMaps.isEmpty()) {
					EventMapping oldMapping = null;
					EventMapping mapping = null;
					for (Iterator<EventMapping> iter = eventMaps.values().iterator(); iter.hasNext();) {
						mapping = iter.next();

						// The installed mapping is looked up under the lower-cased event key of
						// the reloaded one.
						oldMapping = ExecuteCmdFactory.getInstance().getEventMappings().get(StringUtil.toLowerCase(mapping.toEventKey()));

						// Example: an installed mapping with lastModified 1000 is replaced by a
						// reloaded one at 2000, but kept if the reloaded one is also at 1000.
						if (oldMapping == null || mapping.getLastModified() > oldMapping.getLastModified()) {
							ExecuteCmdFactory.getInstance().addMapping(mapping);
						}
					}
					eventMaps = null;
				}
			}
		}, DEBUG_SCAN_DELAY, DEBUG_SCAN_PERIOD, TimeUnit.SECONDS);
	}

	@Override
	public void destory() {
		// Requires init to have created the service; shutdown lets a scan already running finish
		// but starts no new one.
		if (!service.isTerminated()) {
			service.shutdown();
		}
	}

	@Override
	public String getMID() {
		return MID;
	}

}
