package com.dortalor.dao;

import com.dortalor.pagelist.PageList;

import java.io.Serializable;
import java.util.List;

/**
 * Entity operations take a class and an identifier. SQL operations take SQLUtil objects, and the
 * batch methods return an int array.
 */
public interface IDAOTemplet
{

	public abstract void insert(Object obj);

	public abstract void update(Object obj);

	public abstract void save(Object obj);

	public abstract void delete(Object obj);

	public abstract void merge(Object obj);

	/**
	 * Typed by the class argument, whereas get and load return Object.
	 */
	public abstract <T> T find(Class<T> class1, Serializable serializable);

	public abstract Object get(Class<?> class1, Serializable serializable);

	public abstract void delete(Class<?> class1, Serializable serializable);

	public abstract Object load(Class<?> class1, Serializable serializable);
	
	public abstract List<?> findByAll(Class<?> class1);

	public abstract int insertSQL(SQLUtil sqlutil);

	public abstract int deleteSQL(SQLUtil sqlutil);

	public abstract int updateSQL(SQLUtil sqlutil);

	public abstract Object secondSQL(SQLUtil sqlutil);

	public abstract boolean existSQL(SQLUtil sqlutil);

	public abstract Object findSQL(SQLUtil sqlutil);

	public abstract Object firstSQL(SQLUtil sqlutil);

	public abstract int[] inertBatchSQL(SQLUtil... sqlutils);

	public abstract int[] updateBatchSQL(SQLUtil... sqlutils);

	public abstract List<?> querySQL(String s);

	public abstract List<?> querySQL(SQLUtil sqlutil);

	public abstract void call(SQLUtil sqlutil);

	public abstract List<?> querySQL(SQLUtil sqlutil, int i);

	public abstract List<?> querySQL(SQLUtil sqlutil, int i, int j);

	public abstract PageList searchSQL(SQLUtil sqlutil, PageList pageList);

	public abstract List<?> filter(Object obj, String s);

	public abstract void clear();

	public abstract void flush();
}
