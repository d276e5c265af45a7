/*
 * Buffers event logs in a bounded queue and writes them in batches to an IEventLogStore from one
 * scheduled thread. The store class comes from configuration, and a DefaultEventLogStore is used
 * when that class can't be loaded. Delay, period, queue capacity and stack-trace buffer size come
 * from properties, defaulting to 60000 ms, 10000 ms, 1000 logs and 100 characters. init starts the
 * store and then the schedule. destory stops the schedule, flushes what remains and then destroys
 * the store.
 */
package com.dortalor.controller.impl;

import com.dortalor.controller.IController;
import com.dortalor.event.EventLog;
import com.dortalor.event.log.store.IEventLogStore;
import com.dortalor.event.log.store.impl.DefaultEventLogStore;
import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.ClassLoaderUtil;
import com.dortalor.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * The class name is LoggerController
 * 
 */
public class LoggerController implements IController, Runnable {

	public static final String MID = "loggerController";

	private static final Logger logger = Logger.getLogger(LoggerController.class);

	private static final String EVENT_STORE_LOG_DELAY_TIME = "eventStoreLogDelayTime";

	private static final String EVENT_STORE_LOG_PERIOD_TIME = "eventStoreLogPeriodTime";

	private static final String EVENT_STORE_LOG_EXCEPTION_SIZE = "eventStoreLogExceptionSize";

	private static final String EVENT_STORE_LOG_CACHE_SIZE = "eventStoreLogCacheSize";

	private static final String EVENT_STORE_LOG_CLASS = SystemConfigHelper.getInstance().getStrEventStoreLoggerClass();

	/**
	 * Resolved once when the class loads; a null result makes the constructor fall back to the
	 * default store.
	 */
	private static final Class<?> eventStoreLoggerClass = ClassLoaderUtil.loadClass(EVENT_STORE_LOG_CLASS, null);

	private ScheduledExecutorService execute = null;

	private IEventLogStore store = null;

	private BlockingQueue<EventLog> logs = null;

	private long delay;

	private long period;

	private int cacheSize;

	/**
	 * Used only as the initial capacity of the StringWriter in logError, not as a limit on the
	 * trace length.
	 */
	private int exceptionSize = 100;

	public LoggerController() {
		this.delay = StringUtil.getlong(
				SystemConfigHelper.getInstance().getProperty(EVENT_STORE_LOG_DELAY_TIME), 60000L);

		this.period = StringUtil.getlong(
				SystemConfigHelper.getInstance().getProperty(EVENT_STORE_LOG_PERIOD_TIME), 10000L);

		this.exceptionSize = StringUtil.getInt(
				SystemConfigHelper.getInstance().getProperty(EVENT_STORE_LOG_EXCEPTION_SIZE), 100);

		this.cacheSize = StringUtil.getInt(
				SystemConfigHelper.getInstance().getProperty(EVENT_STORE_LOG_CACHE_SIZE), 1000);

		// When the queue already holds cacheSize logs, offer in saveLog returns false and that log
		// is not queued.
		logs = new ArrayBlockingQueue<EventLog>(this.cacheSize);

		if (eventStoreLoggerClass != null) {
			store = (IEventLogStore) ClassLoaderUtil.newInstance(eventStoreLoggerClass);
		} else {
			store = new DefaultEventLogStore();
		}
	}

	/**
	 * Inside this method, logger is the EventLog parameter, not the class's Logger; the full stack
	 * trace is stored on it as text.
	 */
	public void logError(EventLog logger, Exception e) {
		StringWriter errors = new StringWriter(this.exceptionSize);
		PrintWriter writer = new PrintWriter(errors);
		e.printStackTrace(writer);
		logger.setErrors(errors.toString());
		logger.setError(true);
	}

	public void saveLog(EventLog o) {
		this.logs.offer(o);
	}

	@Override
	public synchronized void destory() {

		if (execute != null) {
			// The scheduled flush task can't run after shutdownNow, so a last flush here writes the
			// remaining logs before the store is destroyed.
			execute.shutdownNow();

			try {

				if (!logs.isEmpty()) {
					run();
				}

			} finally {
				store.destory();
				execute = null;
			}
		}
	}

	@Override
	public synchronized void init() {

		// The null check makes a repeated init a no-op until destory resets execute.
		if (execute == null) {
			store.init();
			execute = Executors.newSingleThreadScheduledExecutor();
			execute.scheduleAtFixedRate(this, delay, period, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void run() {

		// Returns early when there is nothing to write, so scheduled runs on an empty queue cost
		// no store call.
		if (store == null || this.logs.isEmpty())
			return;

		int size = 1000;

		List<EventLog> lst = new ArrayList<EventLog>(size);

		// Walks the queue size read at the start in batches of 1000: 2500 logs give batches of
		// 1000, 1000 and 500, and the loop stops at -500. Logs added after that read wait for the
		// next run.
		for (int l = this.logs.size(); l >= 0; l -= size) {

			for (int i = 0; i < size && i < l; i++) {
				lst.add(this.logs.poll());
			}

			try {
				store.save(lst);
			} catch (Exception e) {
				// A failed batch is written to the error log so its entries are not lost without a
				// trace; the finally block empties the list for the next batch.
				this.println(lst);
				logger.error("LoggerController Save Error!" + e.getMessage(), e);
			} finally {
				lst.clear();
			}
		}

	}

	private void println(List<EventLog> lst) {
		for (EventLog log : lst) {
			logger.error(log);
		}
	}

	@Override
	public String getMID() {
		return MID;
	}

}
