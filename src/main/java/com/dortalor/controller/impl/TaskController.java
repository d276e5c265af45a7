/*
 * Runs configured timer events and ad-hoc event requests on one shared scheduled thread pool,
 * keeping each scheduled future in a map keyed by event name so it can be cancelled or replaced.
 * init calls load, which collects the timer mappings from ExecuteCmdFactory, turns their period
 * and delay into milliseconds and schedules each one at a fixed rate. schedule and subjectProcess
 * add work to the same pool later, so they need init to have run first. Each task builds a
 * response and dispatches through ExecuteCmdFactory, recording AppException or SystemException
 * messages on that response instead of letting them escape.
 */
package com.dortalor.controller.impl;

import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.controller.IController;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventMapping;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.date.DateExpress;
import com.dortalor.event.date.DatePointExpress;
import com.dortalor.event.date.DateZoneExpress;
import com.dortalor.event.date.Period;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.event.user.impl.UserProfile;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;
import com.dortalor.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
public class TaskController implements IController
{
	public final static String MID = "taskController";
	/**
	 * Null until load runs, and null again after destory; schedule and subjectProcess use it
	 * without a null check.
	 */
	private ScheduledExecutorService execute = null;
	/**
	 * Maps an event name to its future, and a new entry under the same name replaces the old one.
	 */
	private Map<String,ScheduledFuture<?>> tasks = null;
	
	@SuppressWarnings("rawtypes")
	public TaskController()
	{
		this.tasks = new HashMap();
	}
	
	public boolean isTerminated()
	{
		if(execute != null)
		{
			return execute.isTerminated();
		}
		return true;
	}
	
	public boolean cancel(String eventName,boolean immediate)
	{
		// Cancels only, and the future stays in the map until it is replaced or cleared. An
		// unknown name returns true.
		ScheduledFuture<?> future = tasks.get(eventName);
		if(future != null)
		{
			return future.cancel(immediate);
		}
		return true;
	}

	public void destory() 
	{
		if(execute != null)
		{
			execute.shutdown();
			execute = null;
		}
		if(tasks != null)
		{
			tasks.clear();
		}
	}
	
	protected synchronized void load()
	{
		List<EventMapping> timers = new ArrayList<EventMapping>();
		Map<String,EventMapping> eventMappings = ExecuteCmdFactory.getInstance().getEventMappings();
		Iterator<String> iterator = eventMappings.keySet().iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			EventMapping mapping = eventMappings.get(key);
			if(mapping.isTimer())
			{
				timers.add(mapping);
			}
		}
		// Creates one core thread per timer mapping, so with no timers the pool starts with zero
		// core threads.
		execute = Executors.newScheduledThreadPool(timers.size());
		for(final EventMapping mapping : timers)
		{
			long periodValue = mapping.getPeriodValue();
			long periodUnit = 1;
			if(Period.UNKNOW != mapping.getPeriod())
			{
				// Period.UNKNOW keeps the unit at 1, so the values are then taken as milliseconds.
				// Otherwise, if DateExpress.period returned 60000, a periodValue of 5 would become
				// 300000 ms.
				periodUnit = DateExpress.period(mapping.getPeriod());
			}
			periodValue = periodValue*periodUnit;
			// The delay is scaled by the same unit as the period.
			long delayValue = mapping.getDelayValue()*periodUnit;
			if(!StringUtil.isEmpty(mapping.getDelayExpress()))
			{
				Date firstTime = new DatePointExpress(mapping.getDelayExpress()).find();
				if(firstTime != null)
				{
					// A delay expression that resolves to a date overrides the numeric delay with
					// the milliseconds from now until that date. A date already past gives a
					// negative delay, which the executor treats as run at once.
					delayValue = firstTime.getTime()-System.currentTimeMillis();
				}
			}
			// A period of zero or less is never scheduled, so such timers never run.
			if(periodValue > 0)
			{
				// Computed once per mapping from the period and the delay cast to int. When the
				// resulting expression is not empty, it further limits the runs below.
				final String YEAR_OR_MONTH_EXPRESS = DateExpress.periodYearOrMonthExpress(mapping.getPeriod(),(int)delayValue);
				tasks.put(mapping.getEventName(),execute.scheduleAtFixedRate(new Runnable()
				{
					public void run() 
					{
						String periodExpress = mapping.getPeriodExpress();
						if(!StringUtil.isEmpty(periodExpress))
						{
							// A run that falls outside the zone returns early, but the fixed-rate
							// schedule keeps firing and the next run checks again.
							if(!(new DateZoneExpress(periodExpress)).isInZone(new Date()))
							{
								return;
							}
						}
						if(!StringUtil.isEmpty(YEAR_OR_MONTH_EXPRESS))
						{
							if(!(new DateZoneExpress(YEAR_OR_MONTH_EXPRESS)).isInZone(new Date()))
							{
								return;
							}
						}
						// Timer runs have no caller, so each one builds its request under the
						// fixed "system" profile.
						IUserProfile user = createDefaultTaskUser();
						EventRequest request = EventFactory.createRequest(mapping.toEventKey(),user);
						EventResponse response = EventFactory.createResponse(request);
						try 
						{
							ExecuteCmdFactory.getInstance().execute(request,response);
						} 
						catch (AppException e) 
						{
							response.addError(e.getMessage());
						} 
						catch (SystemException e) 
						{
							response.addError(e.getMessage());
						}
					}
				}, delayValue, periodValue, TimeUnit.MILLISECONDS));
			}
		}
	}

	protected void reload()
	{
		// destory shuts the old pool down, which by the executor's default policy stops its
		// periodic tasks, and clears the map before load builds a fresh pool.
		destory();
		load();
	}
	
	public void schedule(final EventRequest request,long delay,final long period)
	{
		synchronized(this)
		{
			// An existing task under the same event name is cancelled, and interrupted if it is
			// running, before the new one takes its place.
			if(tasks.containsKey(request.getEventName()))
			{
				this.cancel(request.getEventName(),true);
			}
			if(period > 0)
			{
				// Uses a fixed delay, unlike the fixed rate used for timers, so each run starts
				// period ms after the previous one ends. A period of zero or less schedules
				// nothing after the cancel, so such a call only stops the old task.
				tasks.put(request.getEventName(),execute.scheduleWithFixedDelay(new Runnable()
				{
					public void run() 
					{
						EventResponse response = EventFactory.createResponse(request);
						try 
						{
							ExecuteCmdFactory.getInstance().execute(request,response);
						} 
						catch (AppException e) 
						{
							response.addError(e.getMessage());
						} 
						catch (SystemException e) 
						{
							response.addError(e.getMessage());
						}
					}
				}, delay, period, TimeUnit.MILLISECONDS));
			}
		}
	}
	
	public String subjectProcess(final EventRequest request)
	{
		// The id is stored in the request under "_processId" before submission, so the running
		// command can read it and the caller can match it to the returned value.
		final String PROCESS_ID = UUID.randomUUID().toString();
		request.setString("_processId", PROCESS_ID);
		synchronized(this)
		{
			// Runs once as soon as a pool thread is free. It is not kept in tasks, so it cannot be
			// cancelled through this controller.
			execute.execute(new Runnable() 
			{
				public void run() 
				{
					EventResponse response = EventFactory.createResponse(request);
					try 
					{
						ExecuteCmdFactory.getInstance().execute(request,response);
					} 
					catch (AppException e) 
					{
						response.addError(e.getMessage());
					} 
					catch (SystemException e) 
					{
						response.addError(e.getMessage());
					}
				}
			});
		}
		return PROCESS_ID;
	}
	
	public void schedule(final EventRequest request,long delay,final long period,String delayExpress,final String periodExpress)
	{
		synchronized(this)
		{
			if(tasks.containsKey(request.getEventName()))
			{
				this.cancel(request.getEventName(),true);
			}
			if(!StringUtil.isEmpty(delayExpress))
			{
				Date firstTime = new DatePointExpress(delayExpress).find();
				if(firstTime != null)
				{
					// This is the same override as in load: the first run moves to the resolved
					// date.
					delay = firstTime.getTime()-System.currentTimeMillis();
				}
			}
			if(period > 0)
			{
				tasks.put(request.getEventName(),execute.scheduleWithFixedDelay(new Runnable()
				{
					public void run() 
					{
						// periodExpress is checked on every run, so only runs that fall inside
						// that zone execute.
						if(!StringUtil.isEmpty(periodExpress))
						{
							if(!(new DateZoneExpress(periodExpress)).isInZone(new Date()))
							{
								return ;
							}
						}
						EventResponse response = EventFactory.createResponse(request);
						try 
						{
							ExecuteCmdFactory.getInstance().execute(request,response);
						} 
						catch (AppException e) 
						{
							response.addError(e.getMessage());
						} 
						catch (SystemException e) 
						{
							response.addError(e.getMessage());
						}
					}
				}, delay, period, TimeUnit.MILLISECONDS));
			}
		}
	}
	
	private IUserProfile createDefaultTaskUser()
	{
		UserProfile user = new UserProfile();
		user.setRoleId("system");
		user.setGroupId("system");
		user.setUserId("system");
		user.setUserName("system");
		return user;
	}
	
	public void init() 
	{
		this.load();
	}

	public String getMID() 
	{
		return MID;
	}

}
