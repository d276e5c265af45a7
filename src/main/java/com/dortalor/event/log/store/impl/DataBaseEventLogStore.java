/*
 * Saves event logs as rows of the event_log table through a DAO bound to one Hibernate session.
 * init opens that session at the configured index, wraps it in a SampleDAOTemplet and seeds the id
 * counter from the largest stored LOG_ID. save builds one insert per log and runs them all as one
 * batch in one transaction. destory closes the session and drops both references. init must run
 * before save, because save uses the session and DAO that init sets.
 */
package com.dortalor.event.log.store.impl;

import com.dortalor.controller.ControllerManager;
import com.dortalor.dao.DAOTemplet;
import com.dortalor.dao.SQLUtil;
import com.dortalor.dao.SampleDAOTemplet;
import com.dortalor.event.EventLog;
import com.dortalor.event.log.store.IEventLogStore;
import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class DataBaseEventLogStore implements IEventLogStore {

	private static final Logger logger = Logger.getLogger(DataBaseEventLogStore.class);
	
	/**
	 * 使用的主Session索引
	 */
	private static final int SESSION_INDEX = StringUtil.getInt(SystemConfigHelper.getInstance().getProperty("eventStoreLogSessionIndex"),	0);

	/**
	 * Written to the ERROR column when isError is true; ERROR_FALSE is written otherwise.
	 */
	private static final String ERROR_TRUE ="1";
	
	private static final String ERROR_FALSE ="0";
	/**
	 * 存储LOG使用的DAO
	 */
	private DAOTemplet dao = null;
	
	/**
	 * logID
	 */
	private Long count = 0L;

	/**
	 * 从配置文件中指定的SESSION_INDEX打开SESSION
	 */
	private Session session = null;
	
	
	@SuppressWarnings("unchecked")
	public void save(List<EventLog> lst) {
		Transaction t = null;
		try {
			SQLUtil[] list = new SQLUtil[lst.size()];
			int i = 0;
			for (EventLog log : lst) {
				// Each row takes the next id: if the table's largest LOG_ID was 41, a batch of two
				// logs gets 42 and 43.
				list[i++] = new SQLUtil(
							"insert into event_log " +
							"(LOG_ID,COMMAND,COMMAND_CLASS,REQUEST,RESPONSE,CLIENT_IP,REMOTE_IP," +
							"BEGIN_DATE,END_DATE,CREATE_USER,ROLE_ID,ERROR,ERRORS,MODULE,DESCRIPTION) " +
							"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
							.addParam(count=Long.valueOf(count.longValue()+1),
									log.getCommand(),  log.getCommandClass(), 
									log.getRequest(),  log.getResponse(), 
									log.getClientIp(),  log.getRemoteIp(), 
									log.getBeginDate(),  log.getEndDate(), 
									log.getCreateUser(),  log.getRoleId(),  
									log.isError()?ERROR_TRUE:ERROR_FALSE, log.getErrors(),  
									log.getModule(),  log.getDescription()
									);
			}

			t = session.beginTransaction();
			if (t != null) {
				t.begin();
				dao.updateBatchSQL(list);
				t.commit();
			}

		} catch (Exception e) {
			// The failure is logged and not rethrown, so the caller gets no sign that the batch
			// was rolled back.
			logger.error("DataBaseEventLogStore save error!",e);
			if(t!=null){
				t.rollback();
			}
		}finally{
			t = null;
		}
	}

	public void destory() {
		ControllerManager.getDAOController().closeSession(session);
		session = null;
		dao = null;
	}

	@SuppressWarnings("unchecked")
	public void init() {
		session =ControllerManager.getDAOController().openSession(SESSION_INDEX);
		dao =  new SampleDAOTemplet(session);
		
		count = (Long) this.dao.findSQL(new SQLUtil("select max(log_id) as id from event_log").addScalar(new Object[]{"id",Hibernate.LONG}));
		// An empty table yields null, so the counter starts at 0 and the first id written is 1.
		count = count == null ? 0 : count;
	}

}
