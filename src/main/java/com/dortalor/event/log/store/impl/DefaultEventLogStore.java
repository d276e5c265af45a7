/*
 * Writes each log flagged by isError to the logger at error level and drops the rest; init and
 * destory do nothing, so no set-up call is needed.
 */
package com.dortalor.event.log.store.impl;

import com.dortalor.event.EventLog;
import com.dortalor.event.log.store.IEventLogStore;
import com.dortalor.log.Logger;

import java.util.List;

/**
 * 只把异常的数据写在控制台和日志文件中
 *
 */
public class DefaultEventLogStore implements IEventLogStore {

	private static final Logger logger = Logger.getLogger(DefaultEventLogStore.class);
	
	public void save(List<EventLog> lst) {
		for (EventLog log : lst) {
			if(log.isError()){
				logger.error(log);
			}
		}
	}

	public void destory() {
		//do nothing
	}

	public void init() {
		//do nothing
	}


}
