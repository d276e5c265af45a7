/*
 * Contract for a data-access helper with two groups of operations. The first works on entities,
 * either by object or by class and id. The second runs statements described by SQLUtil: inserts,
 * updates, deletes, single-value and existence lookups, batches, procedure calls, plain and
 * limited queries, and paged search through PageList. It also has filter, clear and flush.
 */
package com.dortalor.dao;

import com.dortalor.pagelist.PageList;

import java.io.Serializable;
import java.util.List;

public interface IDAOTemplet
{

	public abstract void insert(Object object);

	public abstract void update(Object object);

	public abstract void save(Object object);

	public abstract void delete(Object object);

	public abstract void merge(Object object);

	public abstract <T> T find(Class<T> clazz, Serializable id);

	public abstract Object get(Class<?> clazz, Serializable id);

	public abstract void delete(Class<?> clazz, Serializable id);

	public abstract Object load(Class<?> clazz, Serializable id);
	
	public abstract List<?> findByAll(Class<?> clazz);

	public abstract int insertSQL(SQLUtil sqlUtil);

	public abstract int deleteSQL(SQLUtil sqlUtil);

	public abstract int updateSQL(SQLUtil sqlUtil);

	public abstract Object secondSQL(SQLUtil sqlUtil);

	public abstract boolean existSQL(SQLUtil sqlUtil);

	public abstract Object findSQL(SQLUtil sqlUtil);

	public abstract Object firstSQL(SQLUtil sqlUtil);

	/**
	 * The batch forms take any number of SQLUtil arguments and return an int array.
	 */
	public abstract int[] inertBatchSQL(SQLUtil... sqlUtils);

	public abstract int[] updateBatchSQL(SQLUtil... sqlUtils);

	public abstract List<?> querySQL(String sql);

	public abstract List<?> querySQL(SQLUtil sqlUtil);

	public abstract void call(SQLUtil sqlUtil);

	public abstract List<?> querySQL(SQLUtil sqlUtil, int max);

	public abstract List<?> querySQL(SQLUtil sqlUtil, int first, int max);

	public abstract PageList searchSQL(SQLUtil sqlUtil, PageList pageList);

	public abstract List<?> filter(Object object, String condition);

	public abstract void clear();

	public abstract void flush();
}
