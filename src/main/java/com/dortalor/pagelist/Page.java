package com.dortalor.pagelist;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rows: the first row number, the rows, the page size and the total count.
 */
public class Page implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int from;
	private List<?> list = null;
	private int size;
	private int count;

	public int getFrom()
	{
		return from;
	}

	public void setFrom(int from)
	{
		this.from = from;
	}

	public List<?> getList()
	{
		return list;
	}

	public void setList(List<?> list)
	{
		this.list = list;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
