/*
 * Holds one page request and its result: page size, one-based current page, total count with the
 * page count and up/down flags derived from them, the result list, the query args, and the
 * isCreate and pageUUID markers set by the factory. The derived fields are recomputed only in
 * setTotalNum and setCurrentPage, so a changed page size affects totalPage only at the next
 * setTotalNum. getBeginNum and getEndNum turn the page into a one-based inclusive row range, and
 * toPage copies that range, the list and the count into a Page.
 */
package com.dortalor.pagelist;

import com.dortalor.log.Logger;
import com.dortalor.util.HttpUtil;
import com.dortalor.util.StringUtil;

import java.util.List;
import java.util.Map;

public class PageListImpl implements PageList
{
	public static final Logger logger = Logger.getLogger(PageListImpl.class);
	private static final long serialVersionUID = 1L;
	public static final int PAGE_NUMBER = 25;
	private int currentPage = 1; // 当前页
	private int totalNum; // 总数
	private int pageNum = PAGE_NUMBER; // 每页大小
	private int totalPage; // 总页数
	private boolean isNew = true; //是否重新计算总条数
	private boolean isUp = false;
	private boolean isDown = false;
	private List<?> list = null;
	private Map<String, String[]> args = null; //查询参数
	private boolean isCreate = true;	//是否newView
	private String pageUUID = null;	//主查询向分页查询提供的凭证
	private String encoding = ENCODING;

	public PageListImpl()
	{
	}

	public PageListImpl(int intPageNum)
	{
		pageNum = intPageNum;
	}

	public PageListImpl(Map<String, String[]> args)
	{
		this.args = args;
	}

	public PageListImpl(int intPageNum, Map<String, String[]> args)
	{
		pageNum = intPageNum;
		this.args = args;
	}
	
	/**
	 * Converts a zero-based offset to a page: from=20, size=10 gives page 3, rows 21 to 30. An
	 * offset off a page boundary rounds down, so from=25 also gives page 3. size must be above 0.
	 */
	public void setBetween(int from, int size)
	{
		pageNum = size;
		setCurrentPage(from/size +1);
	}
	
	public int getBeginNum()
	{
		// Page 3 with size 10 gives 21. getEndNum gives 30 whether or not the total reaches that
		// row.
		return (currentPage - 1) * pageNum + 1;
	}

	public int getEndNum()
	{
		return currentPage * pageNum;
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	public boolean isDown()
	{
		return isDown;
	}

	public boolean isNew()
	{
		return isNew;
	}

	public boolean isUp()
	{
		return isUp;
	}

	public int getPageNum()
	{
		return pageNum;
	}

	public int getTotalNum()
	{
		return totalNum;
	}

	public int getTotalPage()
	{
		return totalPage;
	}

	public void setCurrentPage(int i)
	{
		currentPage = i;

		// 计算上一页下一页是否到头
		isUp = currentPage > 1 ? true : false;
		// totalPage stays 0 until setTotalNum runs, so calling this first leaves isDown false.
		isDown = currentPage < getTotalPage() ? true : false;
	}

	public void setNew(boolean b)
	{
		isNew = b;
	}

	public void setPageNum(int i)
	{
		pageNum = i;
	}

	public void setTotalNum(int i)
	{		
		totalNum = i;

		// 计算总页数
		if(totalNum % pageNum == 0)
			totalPage = totalNum / pageNum;
		else
			totalPage = totalNum / pageNum + 1;

		// 计算是否可以上下翻页
		if(currentPage < totalPage)
			isDown = true;

		if(currentPage > 1)
			isUp = true;
	}

	public List getList()
	{
		return list;
	}

	public void setList(List<?> list)
	{
		this.list = list;
	}

	public String toString()
	{
		StringBuffer bf = new StringBuffer("current Page=");
		bf.append(currentPage);
		bf.append(" ,total Num=");
		bf.append(totalNum);
		bf.append(" ,page Num=");
		bf.append(pageNum);
		bf.append(" ,total Page=");
		bf.append(totalPage);
		bf.append(" ,is New=");
		bf.append(isNew);
		bf.append(" ,is Up=");
		bf.append(isUp);
		bf.append(" ,is Down=");
		bf.append(isDown);
		return bf.toString();
	}

	/**
	 * The result depends only on the argument, true when it is empty, and does not read the isNew
	 * field.
	 */
	public boolean isNew(String page)
	{
		return StringUtil.isEmpty(page);		
	}

	public void setQuery(String string)
	{
	}

	public Map<String, String[]> getArgs()
	{
		return args;
	}

	public void setArgs(Map<String, String[]> args)
	{
		this.args = args;		
	}

	
	/**
	 * Builds key=value pairs joined by &, encoding each value with HttpUtil.encode in the ENCODING
	 * constant while keys are written as is. Null arrays and empty values are skipped, and pair
	 * order follows the map's iteration order. common starts empty, so no & comes before the first
	 * pair.
	 */
	public String getQuery()
	{
		StringBuilder bfs = new StringBuilder();
		
		if(args == null || args.isEmpty())
			return bfs.toString();

		String common = "";
		for(Map.Entry<String, String[]> arg : args.entrySet()){
			if(arg.getValue() == null)
				continue;
			for (String value: arg.getValue()) {
				if(StringUtil.isEmpty(value))
					continue;
				bfs.append(common);
				bfs.append(arg.getKey());
				bfs.append("=");
				bfs.append(HttpUtil.encode(value, ENCODING));
				common = "&";
			}
		}

		return bfs.toString();
	}

	public void setTotalNum(long i)
	{
		// The narrowing cast keeps the low 32 bits, so counts above Integer.MAX_VALUE wrap around,
		// possibly to negative values.
		setTotalNum((int)i);
	}

	public Page toPage()
	{
		Page page = new Page();
		// from is the one-based first row, for example 21 for page 3 of size 10.
		page.setFrom(getBeginNum());
		page.setList(getList());
		page.setSize(getPageNum());
		page.setCount(getTotalNum());
		return page;
	}

	public void clear()
	{
		// Resets paging state, the list and args, but keeps pageNum, isCreate, pageUUID and
		// encoding.
		currentPage = 1; // 当前页
		totalNum = 0; // 总数
		totalPage = 0; // 总页数
		isNew = true; //是否重新计算总条数
		isUp = false;
		isDown = false;
		list = null;
		args = null;
	}

	public boolean isEmpty()
	{
		// Empty means no list was set or the list has no rows, whatever totalNum says.
		if(list == null || list.isEmpty())
			return true;
		return false;
	}

	public boolean isCreate()
	{
		return isCreate;
	}

	public void setCreate(boolean isCreate)
	{
		this.isCreate = isCreate;
	}

	public String getPageUUID() 
	{
		return pageUUID;
	}
	
	public void setPageUUID(String pageUUID) 
	{
		this.pageUUID = pageUUID;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}
}
