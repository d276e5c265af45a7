package com.dortalor.event.log.store;

import com.dortalor.event.EventLog;
import com.dortalor.startup.IStartUp;

import java.util.List;

/**
 * 存储事件LOG
 */
public interface IEventLogStore extends IStartUp{

	/**
	 * 将内存中的事件日志保存
	 * @param lst
	 */
	public void save(List<EventLog> lst);
}
