/*
 * Wraps a Hibernate Session, fetched from an ICommand on every call, with object-level and
 * query-level persistence operations, and logs each one before and after through DebugUtil when
 * debug output is on. Most query methods take an SQLUtil and get its DAOMeta, which builds an HQL
 * Query (createQuery), a native Query (createSQLQuery), or a JDBC PreparedStatement or
 * CallableStatement that this class executes and closes. Most object writes and HQL updates call
 * flush right afterwards, so the change reaches the database before the method returns;
 * saveNoFlush and the JDBC-statement methods do not. Paged searches fill a PageList and count rows
 * only when the list is new. initLazy forces requested associations to load on the returned rows.
 */
package com.dortalor.dao;

import com.dortalor.command.ICommand;
import com.dortalor.log.DebugUtil;
import com.dortalor.log.Logger;
import com.dortalor.pagelist.PageList;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.BeanUtil;
import com.dortalor.util.RegularUtil;
import com.dortalor.util.StringUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

public class DAOTemplet {
	private static final Logger logger = Logger.getLogger(DAOTemplet.class);
	/**
	 * Every getSession call goes through this command, so the DAO always works on whatever session
	 * the command holds at that moment; search also reads the HTTP request from it.
	 */
	private ICommand command = null;
	
	/**
	 * Debug output is a static DebugUtil flag shared by all instances, and this constructor only
	 * ever sets it to true, never back to false.
	 */
	public DAOTemplet(ICommand command) {
		if (SystemConfigHelper.getInstance().isDebug()) {
			DebugUtil.setDebug(true);
		}

		
		this.command = command;

	}
	/**
	 * 取得Session
	 * 
	 * @return Session
	 */
	public Session getSession() {
		// Not cached: each call asks the command again, which is why methods call getSession
		// repeatedly instead of keeping a local.
		return this.command.getSession();
	}

	/**
	 * 插入对象
	 * 
	 * @param object
	 */
	public void insert(Object object) {
		// Delegates to save, so the object is flushed immediately and the generated identifier is
		// not returned.
		save(object);
	}

	/**
	 * 插入数据DAOMeta
	 * 
	 * @param sqlUtil
	 */
	public int insert(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		// The DAOMeta builds the statement; this method only executes it, flushes, and reports the
		// affected row count.
		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("insert ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createQuery(getSession());

		// Query.executeUpdate runs the statement as a bulk operation and returns the number of
		// rows affected, which becomes the return value.
		int result = q.executeUpdate();
		// 立即更新
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + result);
			DebugUtil.println();
		}

		return result;

	}

	/**
	 * 使用SQL语句插入数据
	 * 
	 * @param sqlUtil
	 * @return 影响行数
	 */
	public int insertSQL(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("insertSQL ");

			DebugUtil.info(meta);
			DebugUtil.print();
		}

		int result = 0;
		PreparedStatement pstmt = null;

		try {
			// The statement is created from the session's connection and the meta sets its own
			// update parameters on it before execution; the finally block closes it even when
			// execution throws.
			pstmt = meta.createSQLUpdate(getSession());
			meta.setUpdateParameter(pstmt);
			result = pstmt.executeUpdate();

		} catch (SQLException e) {
			// The checked SQLException is wrapped in an unchecked HibernateException, so callers
			// only deal with Hibernate's exception type.
			throw new HibernateException(e);
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				logger.error("Insert sql error" + meta);
				throw new HibernateException(e);
			}
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info(" and result is " + result);
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 过滤对象
	 * 
	 * @param object
	 * @param condition
	 * @return collection
	 */
	public List filter(Object object, String condition) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("filter ");
			DebugUtil.info(condition);
			DebugUtil.print();
		}

		// Session.createFilter applies the condition to a persistent collection object, so the
		// object passed in must be such a collection.
		List result = getSession().createFilter(object, condition).list();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 保存对象
	 * 
	 * @param object
	 */
	public void save(Object object) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("save ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		// The identifier returned by save is only used for the debug log; the flush that follows
		// writes the INSERT right away.
		Serializable result = getSession().save(object);

		// 立即更新
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is ");
			DebugUtil.info(result);
			DebugUtil.println();
		}

	}

	/**
	 * 解除缓存中对象
	 * 
	 * @param object
	 */
	public void evict(Object object) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("evict ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		// After eviction the session no longer tracks the object, so later changes to it are not
		// written by a flush.
		getSession().evict(object);

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is true ");
			DebugUtil.println();
		}

	}

	/**
	 * 刷新对象
	 * 
	 * @param object
	 */
	public void refresh(Object object) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("refresh ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		// Re-reads the object's state from the database, overwriting any in-memory changes not yet
		// flushed.
		getSession().refresh(object);

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is true ");
			DebugUtil.println();
		}

	}

	/**
	 * 不立即保存对象
	 * 
	 * @param object
	 */
	public void saveNoFlush(Object object) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("saveNoFlush ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		// Unlike save, nothing is flushed here; the caller must flush (or commit) later, which
		// lets several saves be written in one flush.
		Serializable result = getSession().save(object);

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result);
			DebugUtil.println();
		}
	}

	/**
	 * 更新Session
	 */
	public void flush() {

		getSession().flush();
	}

	/**
	 * 清除Session
	 */
	public void clear() {
		// Drops every object the session manages; changes not yet flushed are discarded.
		getSession().clear();
	}

	/**
	 * 保存或者修改
	 * 
	 * @param object
	 */
	public void saveOrUpdate(Object object) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("saveOrUpdate ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		// Hibernate decides between INSERT and UPDATE from the object's state, then the flush
		// writes it immediately.
		getSession().saveOrUpdate(object);

		// 立即更新
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is true ");
			DebugUtil.println();
		}
	}

	/**
	 * Merge
	 * 
	 * @param object
	 */
	public void merge(Object object) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("merge ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		// The managed copy that merge returns is discarded, so the caller's object stays detached
		// after this call.
		getSession().merge(object);

		// 立即更新
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is true ");
			DebugUtil.println();
		}
	}

	/**
	 * 删除对象
	 * 
	 * @param object
	 */
	public void delete(Object object) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("delete ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		getSession().delete(object);

		// 立即更新
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is true ");
			DebugUtil.println();
		}
	}

	/**
	 * 删除对象根据Id
	 * 
	 * @param clazz
	 * @param id
	 */
	public void delete(Class<?> clazz, Serializable id) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("delete ");
			DebugUtil.info(" by id is " + id);
			DebugUtil.print();
		}

		// Session.get returns null when no row has this id; in that case nothing is deleted, no
		// flush happens and no exception is thrown.
		Object object = getSession().get(clazz, id);

		if (object != null) {

			getSession().delete(object);

			// 强制立即提交
			getSession().flush();
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result "
					+ (object != null ? " object is "
							+ BeanUtil.getPropertys(object) : " not found "));
			DebugUtil.println();
		}
	}

	/**
	 * 销毁节缓存
	 * 
	 * @param cacheRegion
	 */
	public void evictQueries(String cacheRegion) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("evictQueries for " + cacheRegion);
			DebugUtil.print();
		}

		// The eviction goes through the SessionFactory, so it clears the named query-cache region
		// for every session, not only this one.
		getSession().getSessionFactory().evictQueries(cacheRegion);

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is true ");
			DebugUtil.println();
		}
	}

	/**
	 * 删除符合条件的数据 DAOMeta
	 * 
	 * @param sqlUtil
	 */
	public int delete(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("delete ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		// Same bulk path as insert(SQLUtil): executeUpdate returns the affected count and the
		// flush follows.
		Query q = meta.createQuery(getSession());
		int result = q.executeUpdate();

		// 立即更新
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is ");
			DebugUtil.info(result);
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 删除符合条件的数据
	 * 
	 * @param sqlUtil
	 */
	public int deleteSQL(SQLUtil sqlUtil) {

		// Native deletes use exactly the same prepared-statement path as native updates, including
		// its error handling and lack of flush.
		return updateSQL(sqlUtil);
	}

	/**
	 * 更新对象
	 * 
	 * @param object
	 */
	public void update(Object object) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("update ");
			DebugUtil.info(BeanUtil.getPropertys(object));
			DebugUtil.print();
		}

		// Reattaches a detached object to the session and forces the UPDATE out with an immediate
		// flush.
		getSession().update(object);

		// 强制立即提交
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is true ");
			DebugUtil.println();
		}
	}

	/**
	 * 更新符合条件的数据 DAOMeta
	 * 
	 * @param sqlUtil
	 */
	public int update(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("update ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query query = meta.createQuery(getSession());
		int result = query.executeUpdate();

		// 立即更新
		getSession().flush();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is ");
			DebugUtil.info(result);
			DebugUtil.println();
		}

		return result;

	}

	/**
	 * 取得第二个对象，没有为null DAOMeta
	 * 
	 * @param sqlUtil
	 * @return Object
	 */
	public Object second(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("second ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createQuery(getSession());
		// Only two rows are fetched because only the second one is wanted: with one row found the
		// method returns null, with two it returns the row at index 1.
		q.setMaxResults(2);
		List result = q.list();
		// 有预抽取技术
		if (meta.isFetch()) {
			// initLazy runs before the pick, so the returned second row has its requested
			// associations loaded.
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is ");
			DebugUtil.info(result.size());
			DebugUtil.println();
		}

		return (result.size() > 1) ? result.get(1) : null;
	}

	/**
	 * 取得第二个对象，没有为null
	 * 
	 * @param sqlUtil
	 * @return Object
	 */
	public Object secondSQL(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("secondSQL ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		// Native query variant of second; unlike second, no initLazy step is applied here.
		Query q = meta.createSQLQuery(getSession());
		q.setMaxResults(2);
		List result = q.list();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + result.size());
			DebugUtil.println();
		}

		return (result.size() > 1) ? result.get(1) : null;
	}

	/**
	 * 更新复核条件的数据
	 * 
	 * @param sqlUtil
	 */
	public int updateSQL(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("updateSQL ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}
		int result = 0;
		PreparedStatement pstmt = null;

		try {
			// Same statement life cycle as insertSQL; here an execution failure is also logged
			// together with the meta.
			pstmt = meta.createSQLUpdate(getSession());
			meta.setUpdateParameter(pstmt);
			result = pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Update sql error" + meta);
			throw new HibernateException(e);
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				throw new HibernateException(e);
			}
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result);
			DebugUtil.println();
		}
		return result;
	}

	/**
	 * 批量插入数据
	 * 
	 * @param sqlUtils
	 */
	public int[] inertBatchSQL(SQLUtil... sqlUtils) {
		// Batch inserts share the batch-update path, since both only run prepared statements.
		return updateBatchSQL(sqlUtils);
	}

	/**
	 * 批量更行数据
	 * 
	 * @param sqlUtils
	 */
	public int[] updateBatchSQL(SQLUtil... sqlUtils) {

		// Stays an empty array when sqlUtils is null or empty, in which case no statement is
		// created at all.
		int[] result = {};
		PreparedStatement pstmt = null;
		DAOMeta firstMeta = null;
		DAOMeta meta = null;

		try {
			if (sqlUtils != null && sqlUtils.length > 0) {
				firstMeta = sqlUtils[0].getDAOMeta();
				// The one PreparedStatement is built from the first entry's SQL and reused for
				// every batched entry.
				pstmt = firstMeta.createSQLUpdate(getSession());

				for (SQLUtil sqlUtil : sqlUtils) {
					meta = sqlUtil.getDAOMeta();
					// 检查SQL 是否一致
					if (firstMeta.getStrSQL().equals(meta.getStrSQL())) {
						meta.setUpdateParameter(pstmt);
						pstmt.addBatch();
					}
				}

				// executeBatch returns one update count per batched entry, in the order they were
				// added.
				result = pstmt.executeBatch();
			}

		} catch (SQLException e) {
			logger.error("Update batch sql error " + firstMeta);
			throw new HibernateException(e);
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				throw new HibernateException(e);
			}
		}

		return result;
	}

	/**
	 * 寻找对象
	 * 
	 * @param clazz
	 * @param id
	 * @return Object
	 */
	public <T> T find(Class<T> clazz, Serializable id) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("find ");
			DebugUtil.info(clazz.getSimpleName());
			DebugUtil.info(" by id " + "  " + id);
			DebugUtil.print();
		}

		// The unchecked cast relies on Session.get returning an instance of clazz; a missing id
		// gives null.
		T result = (T) getSession().get(clazz, id);

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and bean is " + " ");
			DebugUtil.info(BeanUtil.getPropertys(result));
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 查询，返回其中第一行对象，没有为null
	 * 
	 * @param sqlUtil
	 * @return Object
	 */
	public Object find(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("find ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createQuery(getSession());
		// Limiting to one row means only the first match is loaded from the database.
		q.setMaxResults(1);
		List result = q.list();
		// 有预抽取技术
		if (meta.isFetch()) {
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + " " + result.size());
			DebugUtil.println();
		}

		return (!result.isEmpty()) ? result.get(0) : null;
	}

	/**
	 * 存在与否
	 * 
	 * @param sqlUtil
	 * @return boolean
	 */
	public boolean exist(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("exist ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createQuery(getSession());

		// No row limit is set, so every matching row is loaded just to test whether the list is
		// non-empty.
		boolean result = q.list().iterator().hasNext();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + " " + result);
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 存在与否
	 * 
	 * @param sqlUtil
	 * @return boolean
	 */
	public boolean existSQL(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("existSQL ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createSQLQuery(getSession());

		// Native-query form of exist; it also loads all matching rows to check for at least one.
		boolean result = q.list().iterator().hasNext();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + " " + result);
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 取得符合条件的第一条数据，没有为null
	 * 
	 * @param sqlUtil
	 * @return Object
	 */
	public Object findSQL(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("findSQL ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createSQLQuery(getSession());
		// Fetches at most one row and returns it, or null when nothing matches.
		q.setMaxResults(1);
		List result = q.list();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + " " + result.size());
			DebugUtil.println();
		}

		return ((result != null) && (!result.isEmpty())) ? result.get(0)
				: null;
	}

	/**
	 * 取得符合条件的第一条数据，没有为null
	 * 
	 * @param sqlUtil
	 * @return Object
	 */
	public Object firstSQL(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("firstSQL ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createSQLQuery(getSession());
		// No row limit is set here, unlike findSQL, so all matching rows are loaded before the
		// first is returned.
		List result = q.list();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is " + " " + result.size());
			DebugUtil.println();
		}

		return !result.isEmpty() ? result.get(0) : null;
	}

	/**
	 * 取得所有对象信息
	 * 
	 * @param clazz
	 * @return List
	 */
	public List findByAll(Class<?> clazz) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("findByAll ");
			DebugUtil.info(clazz.getSimpleName());
			DebugUtil.print();
		}

		// A Criteria with no restrictions returns every persisted row of the mapped class.
		List result = getSession().createCriteria(clazz).list();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 取得对象
	 * 
	 * @param clazz
	 * @param id
	 * @return Object
	 */
	public Object get(Class<?> clazz, Serializable id) {
		if (DebugUtil.isDebug()) {
			DebugUtil.info("get ");
			DebugUtil.info(clazz.getSimpleName());
			DebugUtil.print();
		}

		// Session.get hits the session cache or the database and returns null when the id does not
		// exist.
		Object result = getSession().get(clazz, id);

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  "
					+ (result != null ? BeanUtil.getPropertys(result)
							: "not found"));
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 取得对象
	 * 
	 * @param clazz
	 * @param id
	 * @return Object
	 */
	public Object load(Class<?> clazz, Serializable id) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("load ");
			DebugUtil.info(clazz.getSimpleName());
			DebugUtil.print();
		}

		// Also calls Session.get, so a missing id gives null here as in get.
		Object result = getSession().get(clazz, id);

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  "
					+ (result != null ? BeanUtil.getPropertys(result)
							: "not found"));
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * Query 使用HQL语句
	 * 
	 * @param query
	 * @return List
	 */
	public List query(String query) {

		if (DebugUtil.isDebug()) {
			DebugUtil.info("query  ");
			DebugUtil.info(query);
			DebugUtil.print();
		}

		// The string is passed straight to createQuery as HQL; no parameters are bound.
		List result = getSession().createQuery(query).list();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 查询数据
	 * 
	 * @param sqlUtil
	 * @return List
	 */
	public List query(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("query ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		Query q = meta.createQuery(getSession());
		List<?> result = q.list();

		if (meta.isFetch()) {
			// initLazy returns the same list after loading the listed properties on each row.
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result.size());
			DebugUtil.println();
		}
		return result;
	}

	/**
	 * 查询数据
	 * 
	 * @param sqlUtil
	 * @param max
	 * @return List
	 */
	public List query(SQLUtil sqlUtil, int max) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("query ");
			DebugUtil.info(meta);
			DebugUtil.info(" max " + max);
			DebugUtil.print();
		}

		Query q = meta.createQuery(getSession());
		// max caps the number of rows; the query starts at the first row.
		q.setMaxResults(max);
		List result = q.list();

		// 有预抽取技术
		if (meta.isFetch()) {
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 查询数据
	 * 
	 * @param sqlUtil
	 * @param start
	 * @param max
	 * @return List
	 */
	public List query(SQLUtil sqlUtil, int start, int max) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("query ");
			DebugUtil.info(meta);
			DebugUtil.info(" begin " + start);
			DebugUtil.info(" max " + max);
			DebugUtil.print();
		}

		Query q = meta.createQuery(getSession());
		// start is passed as a zero-based offset without adjustment, unlike search, which
		// subtracts 1 from the page list's begin number.
		q.setFirstResult(start);
		q.setMaxResults(max);
		List result = q.list();
		// 有预抽取技术
		if (meta.isFetch()) {
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 使用SQL语句查询数据
	 * 
	 * @param sqlUtil
	 * @return List
	 */
	public List querySQL(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("querySQL ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		// Native query; initLazy is still applied, so fetch entries must match the shape of the
		// native result rows.
		Query q = meta.createSQLQuery(getSession());

		List result = q.list();

		// 有预抽取技术
		if (meta.isFetch()) {
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("result is  " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 调用存储过程
	 * 
	 * @param sqlUtil
	 */
	public void call(SQLUtil sqlUtil) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("call meta  for ");
			DebugUtil.info(meta);
			DebugUtil.print();
		}

		CallableStatement c = null;
		int result = 0;

		try {
			c = meta.createCall(getSession());
			// The procedure runs through a CallableStatement; its update count is only used for
			// the debug log.
			result = c.executeUpdate();

		} catch (SQLException e) {
			// Only the SQLException message is carried into the HibernateException text.
			throw new HibernateException("Call procedure error!"
					+ e.getMessage());
		} finally {
			try {
				if (c != null)
					c.close();
			} catch (SQLException e) {
				throw new HibernateException("Call close error!"
						+ e.getMessage());
			}
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result);
			DebugUtil.println();
		}
	}

	/**
	 * 使用SQL语句查询数据
	 * 
	 * @param sqlUtil
	 * @param max
	 * @return List
	 */
	public List querySQL(SQLUtil sqlUtil, int max) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("querySQL ");
			DebugUtil.info(meta);
			DebugUtil.info(" max " + max);
			DebugUtil.print();
		}

		Query q = meta.createSQLQuery(getSession());
		// Native query limited to max rows from the first row.
		q.setMaxResults(max);
		List result = q.list();

		// 有预抽取技术
		if (meta.isFetch()) {
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 使用SQL语句查询数据
	 * 
	 * @param sqlUtil
	 * @param first
	 * @param max
	 * @return List
	 */
	public List querySQL(SQLUtil sqlUtil, int first, int max) {

		if (sqlUtil == null) {
			throw new RuntimeException("DAOMeta is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();

		if (DebugUtil.isDebug()) {
			DebugUtil.info("querySQL ");
			DebugUtil.info(meta);
			DebugUtil.info(" begin " + first);
			DebugUtil.info(" max " + max);
			DebugUtil.print();
		}

		Query q = meta.createSQLQuery(getSession());
		// first is a zero-based offset passed straight to the query.
		q.setFirstResult(first);
		q.setMaxResults(max);
		List result = q.list();

		// 有预抽取技术
		if (meta.isFetch()) {
			result = initLazy(result, meta.getFetchs());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and result is  " + result.size());
			DebugUtil.println();
		}

		return result;
	}

	/**
	 * 搜索
	 * 
	 * @param sqlUtil 查询条件
	 * @param pageList
	 * @return PageList
	 */
	public PageList search(SQLUtil sqlUtil, PageList pageList) {

		// Both arguments are required; a null PageList fails here before any query runs.
		if ((sqlUtil == null) || (pageList == null)) {
			throw new RuntimeException("DAOMeta or PageList is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();
		if (DebugUtil.isDebug()) {
			DebugUtil.info(" search ");
			DebugUtil.info(meta);
			DebugUtil.info(" begin " + pageList.getBeginNum());
			DebugUtil.info(" end " + pageList.getEndNum());
			DebugUtil.print();
		}

		// The count query and page UUID are computed only for a new page list, so later pages
		// reuse the stored total instead of counting again.
		if (pageList.isNew()) {
			pageList.setTotalNum(meta.getCountQuery(getSession()));
			// 分页标识
			pageList.setPageUUID(meta.getCountUUID());
			// 记录页数
			if (command != null) {
				// Restores the page number from the HTTP session attribute "_pageUUIDS"; this only
				// happens when the command, request, existing session and attribute are all
				// present, since getSession(false) never creates a session.
				HttpServletRequest request = command.getRequest()
						.getHttpRequest();
				if (request != null) {

					HttpSession session = request.getSession(false);
					if (session != null) {
						String allUUIDS = (String) session
								.getAttribute("_pageUUIDS");

						if (allUUIDS != null) {
							// Looks for this page's UUID followed by a colon and digits; if the
							// attribute contains "ab12:3" and the UUID is "ab12", the digits "3"
							// are taken.
							String str = RegularUtil
									.findElement(allUUIDS,
											pageList.getPageUUID() + ":(\\d+)",
											1);

							// The captured digits are converted with 1 passed as the fallback, and
							// the result becomes the current page.
							int num = StringUtil.getInt(str, 1);

							pageList.setCurrentPage(num);

						}
					}
				}
			}

		}

		Query query = meta.createQuery(getSession());
		// The page list's begin number is one-based, while setFirstResult is zero-based; with
		// begin number 21 and page size 10, the query skips 20 rows and returns rows 21 to 30.
		query.setFirstResult(pageList.getBeginNum() - 1);
		query.setMaxResults(pageList.getPageNum());

		if (meta.isFetch()) {
			// The page query runs inside this call; with fetch entries, associations are loaded on
			// the page's rows before they are stored in the page list.
			pageList.setList(initLazy(query.list(), meta.getFetchs()));
		} else {
			pageList.setList(query.list());
		}
		if (DebugUtil.isDebug()) {
			DebugUtil
					.info("and total page  is  " + pageList.getTotalPage());
			DebugUtil.info(", total size  is  " + pageList.getTotalNum());
			DebugUtil.println();
		}

		return pageList;
	}

	/**
	 * 搜索,注意必须提供：selectSQL /countSQL
	 * 
	 * @param sqlUtil
	 * @param pageList
	 * @return PageList
	 */
	public PageList searchSQL(SQLUtil sqlUtil, PageList pageList) {

		if ((sqlUtil == null) || (pageList == null)) {
			throw new RuntimeException("DAOMeta or PageList is null!");
		}

		DAOMeta meta = sqlUtil.getDAOMeta();
		if (DebugUtil.isDebug()) {
			DebugUtil.info("searchSQL ");
			DebugUtil.info(meta);
			DebugUtil.info(" begin " + pageList.getBeginNum());
			DebugUtil.info(" end " + pageList.getEndNum());
			DebugUtil.print();
		}

		if (pageList.isNew()) {
			// Native form of search: the count comes from the meta's native count query, and no
			// page number is restored from the HTTP session.
			pageList.setTotalNum(meta.getCountSQLQuery(getSession()));
			pageList.setPageUUID(meta.getCountUUID());
		}

		Query query = meta.createSQLQuery(getSession());
		// Same one-based to zero-based conversion as in search.
		query.setFirstResult(pageList.getBeginNum() - 1);
		query.setMaxResults(pageList.getPageNum());

		if (meta.isFetch()) {
			pageList.setList(initLazy(query.list(), meta.getFetchs()));
		} else {
			pageList.setList(query.list());
		}

		if (DebugUtil.isDebug()) {
			DebugUtil.info("and total page  is  "
					+ pageList.getTotalPage());
			DebugUtil.info(" ,total size  is  " + pageList.getTotalNum());
			DebugUtil.println();
		}
		return pageList;
	}

	// 抽取技术
	private List initLazy(List list, List fetchs) {

		// Each fetch entry is either a property name, initialized on every row, or
		// "index@property", which first picks that element of an Object[] row; initialized values
		// stay usable after the session is gone.
		Object obj = null;
		String property = null;
		int index = 0;
		int arrayIndex = 0;

		for (int j = 0; j < list.size(); j++) {
			obj = list.get(j);

			for (int i = 0; i < fetchs.size(); i++) {
				property = (String) fetchs.get(i);
				// Each entry starts again from the row, so an index prefix picks from the row.
				Object target = obj;
				try {
					// 格式为 "数组下标@属性名" 时，先取数组中的对象
					index = property.indexOf("@");
					// Only an "@" after the first character counts as an index prefix; "2@orders"
					// picks element 2 of the row and then loads its orders property.
					if (index > 0) {
						arrayIndex = StringUtil.getInt(property.substring(0, index));
						property = property.substring(index + 1);

						// When the row is not an Object[], the target stays the row itself, but
						// the property name has already had its prefix removed.
						if (obj instanceof Object[]) {

							target = ((Object[]) obj)[arrayIndex];
						}
					}

					// Hibernate.initialize forces the proxy or collection returned by the property
					// getter to load now.
					Hibernate.initialize(BeanUtil.getProperty(target, property));

				} catch (Exception e) {
					// Any exception for an entry, such as a bad index, a missing property or a
					// non-numeric prefix, skips just that entry and moves on to the next one.
					continue;
				}

			}
		}

		// The same list instance is returned; only the objects it holds have had their
		// associations loaded.
		return list;
	}

	/**
	 * 
	 * @param criteria
	 * @param page
	 * @param order
	 * @return PageList
	 */
	public static PageList searchByCriteria(Criteria criteria, PageList page,
			Order order) {

		// Static because the Criteria already carries its own session; no command is needed.
		if (DebugUtil.isDebug()) {
			DebugUtil.info("searchByCriteria ");
			DebugUtil.info(criteria);
			DebugUtil.info(" begin " + page.getBeginNum());
			DebugUtil.info(" end " + page.getEndNum());
			DebugUtil.print();
		}

		// 记录条数
		if (page.isNew()) {
			// The row count is read through a rowCount projection on the same criteria and
			// narrowed to int.
			int totalResult = ((Long) criteria.setProjection(
					Projections.rowCount()).uniqueResult()).intValue();

			page.setTotalNum(totalResult);
			// Clearing the projection and restoring the root-entity transformer makes the same
			// criteria return entities again for the page query.
			criteria.setProjection(null);
			criteria.setResultTransformer(Criteria.ROOT_ENTITY);
		}

		// The order is added after the count has been taken, so it only affects the page query.
		if (order != null) {
			criteria.addOrder(order);
		}

		// Same paging rule as search: the one-based begin number becomes a zero-based offset, with
		// page size as the row limit.
		criteria.setFirstResult(page.getBeginNum() - 1);
		criteria.setMaxResults(page.getPageNum());

		page.setList(criteria.list());
		if (DebugUtil.isDebug()) {
			DebugUtil.info("and total page  is  " + page.getTotalPage());
			DebugUtil.info(" total size  is  " + page.getTotalNum());
			DebugUtil.println();
		}

		return page;
	}

	/**
	 * 
	 * @param criteria
	 * @param page
	 * @return PageList
	 */
	public static PageList searchByCriteria(Criteria criteria, PageList page) {
		// Pages without adding any ordering to the criteria.
		return searchByCriteria(criteria, page, null);

	}
}
