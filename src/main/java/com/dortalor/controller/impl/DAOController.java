/*
 * Builds one Hibernate SessionFactory for each comma-separated configuration path at construction
 * time and opens sessions by the index of that path. The loading flag records whether building
 * succeeded, and message keeps the reason for a failure. checkLoading uses both, together with
 * count, to guard each openSession. init probes the database by opening and closing session 0, and
 * destory closes every factory and resets the state.
 */
package com.dortalor.controller.impl;

import com.dortalor.controller.IController;
import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import java.util.StringTokenizer;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * 
 * The class name is DAOController
 * 
 */
public class DAOController implements IController {

	public static final String MID = "daoController";

	private static final String COMMON = ",";
	private static String CONFIG_FILE_LOCATION = SystemConfigHelper.getInstance().getStrCfgConfigPath();
	private static final Logger logger = Logger.getLogger(DAOController.class);
	/**
	 * Index i holds the factory built from the i-th path in the configured list.
	 */
	private SessionFactory[] factorys = null;

	private boolean loading = false;

	/**
	 * The number of usable factories; valid indexes run from 0 to count - 1.
	 */
	private int count = 0;

	private String message = "";

	public DAOController() {
		build();
	}

	/**
	 * Example: with the path "a.cfg.xml,b.cfg.xml", count is 2, openSession(1) uses b's factory
	 * and openSession(2) throws a HibernateException carrying the range message.
	 */
	public Session openSession(int i) throws HibernateException {
		checkLoading(i);
		return factorys[i].openSession();
	}

	/**
	 * 重新装载
	 * 
	 * @param factory
	 *            SessionFactory
	 */
	public void setFactory(SessionFactory factory) {
		// loading is left unchanged, so the loading state still comes from build; the valid index
		// range becomes the one factory.
		factorys = new SessionFactory[] { factory };
		count = factorys.length;
	}

	@Override
	public void init() {
		if (loading) {
			// Opens and closes session 0 to verify the first database can be reached; a Hibernate
			// failure propagates out of init.
			closeSession(openSession(0));
			if (logger.isDebug()) {
				logger.debug("DAO Load DataBase Success!");
			}
		} else {
			if (logger.isDebug()) {
				logger.debug("DAO Load DataBase Failed!");
			}
		}
	}

	public void closeSession(Session session) throws HibernateException {
		if (session != null) {
			session.close();
		}
	}

	/**
	 * Any exception while configuring or building leaves loading false and stores its message, so
	 * every later openSession throws with that message. Once loading is true, the guard stops a
	 * second build.
	 */
	private synchronized void build() {
		try {
			if (!StringUtil.isEmpty(CONFIG_FILE_LOCATION)) {

				StringTokenizer sts = new StringTokenizer(CONFIG_FILE_LOCATION, COMMON);
				if (!this.loading) {
					factorys = new SessionFactory[sts.countTokens()];
					Configuration cfg = null;
					int i = 0;
					while (sts.hasMoreElements()) {
						cfg = new Configuration();
						cfg.configure(StringUtil.dealNull(sts.nextElement()));
						factorys[i] = cfg.buildSessionFactory();
						i++;
					}
					this.count = factorys.length;
					this.loading = true;
					this.message = "";
				}
			}
		} catch (Exception e) {
			this.loading = false;
			this.message = "Database load config error:" + e.getMessage();
			logger.error(this.message, e);
		}
	}

	public boolean isLoaded() {
		return this.loading;
	}

	/**
	 * The out-of-range case overwrites message, so the text reports the count and the index that
	 * was rejected.
	 */
	public void checkLoading(int index) throws HibernateException {
		if (!this.loading) {
			throw new HibernateException(this.message);
		}
		if (index >= 0 && index < count) {
			return;
		}
		this.message = "current session index out of range ,the values must in [" + this.count
				+ "] and the session index is [" + index + "]!";
		throw new HibernateException(this.message);
	}

	@Override
	public synchronized void destory() {
		// After this, openSession throws the "destoryed" message because loading is false and
		// count is 0.
		if (!StringUtil.isEmpty(CONFIG_FILE_LOCATION)) {
			if (this.factorys != null) {
				for (int i = 0; i < factorys.length; i++) {
					if (factorys[i] != null) {
						factorys[i].close();
						factorys[i] = null;
					}
				}
				this.factorys = null;
				this.loading = false;
				this.count = 0;
				this.message = "Database is destoryed ,If you want to use the database and run it again ！";
			}
		}
	}

	public int getSessionCount() {
		return this.count;
	}

	@Override
	public String getMID() {
		return MID;
	}

}
