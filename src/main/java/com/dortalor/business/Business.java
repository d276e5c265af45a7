/*
 * Abstract base for business logic that forwards persistence calls to a DAOTemplet built from the
 * command given to its constructor. Subclasses get save, update, load, delete and existence checks
 * through that one templet, which setTemplet can replace.
 */
package com.dortalor.business;

import com.dortalor.command.ICommand;
import com.dortalor.dao.DAOFactory;
import com.dortalor.dao.DAOTemplet;

import java.io.Serializable;

public abstract class Business
{

	protected DAOTemplet templet = null;

	public Business(ICommand cmd)
	{
		templet = new DAOTemplet(cmd);
	}

	public void save(Object o)
	{
		this.templet.save(o);
	}

	public void update(Object o)
	{
		this.templet.update(o);
	}

	public void save(Object o, boolean flush)
	{
		// Calls saveNoFlush when flush is false; a later flush() call passes on to the templet's
		// flush.
		if (flush)
		{
			this.templet.save(o);
		}
		else
		{
			this.templet.saveNoFlush(o);
		}
	}

	public void saveOrUpdate(Object o)
	{
		this.templet.saveOrUpdate(o);

	}

	public void insert(Object object)
	{
		this.templet.insert(object);
	}

	public void flush()
	{
		this.templet.flush();
	}

	public <T> T get(Class<T> cls, Serializable id)
	{

		return (T) templet.get(cls, id);
	}

	public <T> T load(Class<T> cls, Serializable id)
	{

		return (T) templet.load(cls, id);
	}

	public void delete(Object o)
	{
		this.templet.delete(o);
	}

	public boolean exist(Object object, Serializable id)
	{
		// Existence is decided by load on the object's runtime class, and only a non-null result
		// gives true.
		Object loaded = templet.load(object.getClass(), id);
		if (loaded != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void delete(Class<?> cls, Serializable id)
	{
		templet.delete(cls, id);
	}

	public DAOTemplet getTemplet()
	{
		return templet;
	}

	public void setTemplet(DAOTemplet templet)
	{
		this.templet = templet;
	}

	public <T> T loadDAO(Class<T> cls)
	{
		return DAOFactory.loadClass(cls);
	}

}
