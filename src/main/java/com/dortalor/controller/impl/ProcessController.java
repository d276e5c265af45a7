/*
 * Keeps commands in memory by task id, with a second map that groups task ids by the Date they
 * were stored so that expired ones can be dropped. Each save and lookup first removes the groups
 * older than eventCacheExpireTime seconds, which defaults to 86400. The lock serializes expiry and
 * saving, while lookups read the concurrent task map directly.
 */
package com.dortalor.controller.impl;

import com.dortalor.command.Command;
import com.dortalor.controller.IController;
import com.dortalor.system.SystemConfigHelper;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * The class name is ProcessController
 * 
 */
public class ProcessController implements IController {

	public static final String MID = "processController";

	private Map<String, Command> cacheTasks = null;

	/**
	 * Keys have millisecond resolution, so tasks saved within the same millisecond share one set.
	 */
	private Map<Date, Set<String>> cacheDates = null;

	private Lock lock = null;

	public ProcessController() {
		this.cacheTasks = new ConcurrentHashMap<String, Command>(100);

		this.cacheDates = new ConcurrentHashMap<Date, Set<String>>(100);

		// 保存任务重入锁
		this.lock = new ReentrantLock();
	}

	public void removeExpireTask() {

		// Example: 86400 seconds * 1000 gives 86,400,000 ms, so a task saved at time t is dropped
		// by the first save or lookup at or after t + 86,400,000.
		int EXPIRE_TIME = SystemConfigHelper.getInstance().getInt("eventCacheExpireTime", 86400) * 1000;

		Date checkDate = new Date();

		Set<Date> removeKeys = new HashSet<Date>();

		try {
			this.lock.lock();

			for (Date createDate : this.cacheDates.keySet()) {
				if (createDate.getTime() + EXPIRE_TIME <= checkDate.getTime()) {
					removeKeys.add(createDate);
				}
			}

			Set<String> taskIds = null;

			for (Date key : removeKeys) {

				taskIds = this.cacheDates.remove(key);

				for (String taskId : taskIds) {
					this.cacheTasks.remove(taskId);
				}
			}

		} finally {
			this.lock.unlock();
		}
	}

	public void saveProcess(String taskId, Command cmd) throws ExecutionException {

		// Expiry runs before the null check, so even a rejected call prunes old tasks.
		this.removeExpireTask();

		if (taskId == null || cmd == null) {
			throw new RuntimeException("TaskId Or Command is null");
		}

		try {
			this.lock.lock();

			// Saving an id that already exists keeps the original command and its date; the new
			// one is ignored.
			if (!this.cacheTasks.containsKey(taskId)) {
				this.cacheTasks.put(taskId, cmd);

				Date createDate = new Date();
				// A second save in the same millisecond finds the existing set and adds its id to
				// it.
				Set<String> taskIds = this.cacheDates.get(createDate);
				if (taskIds == null) {
					taskIds = new HashSet<String>();
				}

				taskIds.add(taskId);

				this.cacheDates.put(createDate, taskIds);
			}

		} finally {
			this.lock.unlock();
		}

	}

	public Command getProcess(String taskId) throws ExecutionException {

		this.removeExpireTask();
		// Returns null for an unknown id or one that has just expired.
		return this.cacheTasks.get(taskId);
	}

	@Override
	public void init() {
		this.cacheTasks.clear();
		this.cacheDates.clear();
	}

	@Override
	public void destory() {
	}

	@Override
	public String getMID() {
		return MID;
	}

}
