/*
 * Builds PageListImpl instances from servlet requests, EventRequests or plain maps, in one of two
 * modes. Page mode reads a one-based page number from the parameter named by pageName
 * (CURRENT_PAGE by default), a page size from pageNum, and an already known count from total.
 * Offset mode reads from and size and turns them into a page through setBetween. Both modes first
 * copy the remaining non-empty parameters into the args map through toQueryMap, so getQuery can
 * rebuild the query string. Several builders return null when the request is null.
 */
package com.dortalor.pagelist;

import com.dortalor.event.EventRequest;
import com.dortalor.log.Logger;
import com.dortalor.util.StringUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PageListFactory
{
	public static final Logger logger = Logger.getLogger(PageListFactory.class);
	/**
	 * 创建默认页信息
	 * @param pageNum
	 * @return PageList
	 */
	public static PageList create(int pageNum)
	{
		// The result is on page 1 with no query args, and isDown stays false because no total has
		// been set yet, so totalPage is still 0.
		PageList pageList = new PageListImpl(pageNum);
		pageList.setCurrentPage(1);
		return pageList;
	}

	public static PageList createOfPage(int pageNum, HttpServletRequest request)
	{
		return createOfPage(PageList.CURRENT_PAGE, pageNum, request);
	}
	
	public static PageList createOfPage(int pageNum, EventRequest request)
	{
		return createOfPage(PageList.CURRENT_PAGE, pageNum, request);
	}

	public static PageList createOfPage(HttpServletRequest request)
	{
		return createOfPage(PageList.CURRENT_PAGE, request);
	}

	public static PageList createOfPage(String pageName, HttpServletRequest request)
	{
		// The page size comes from the pageNum parameter, with 10 given to getInt as the fallback.
		// Sizes below 1 are also replaced by 10, which keeps the later division by pageNum in
		// setTotalNum away from zero.
		int pageNum = StringUtil.getInt(request.getParameter(PageList.PAGE_NUM), 10);
		if(pageNum < 1)
			pageNum = 10;
		return createOfPage(pageName, pageNum, request);
	}

	public static PageList createOfPage(String pageName, int pageNum, HttpServletRequest request)
	{
		String strCurrentPage = request.getParameter(pageName);
		// 1 is passed to getInt as the fallback page number.
		return createOfPage(StringUtil.getInt(strCurrentPage, 1), pageName, pageNum, request);
	}

	public static PageList createOfPage(int currentPage, String pageName, int pageNum, HttpServletRequest request)
	{
		PageList pageList = null;
		if(request == null)
			return pageList;
		
		/**
		 * 更新分页信息
		 */
		String strTotalNum = request.getParameter(PageList.TOTAL);
		// -1 is the fallback, so the check below accepts only a positive count sent back by the
		// client, for example total=45.
		int totalNum = StringUtil.getInt(strTotalNum, -1);
		// toQueryMap drops the page parameter itself, so args hold only the other filters.
		pageList = new PageListImpl(pageNum, toQueryMap(pageName, request));
		if(totalNum > 0)
		{
			// The known total must be applied before setCurrentPage, because setCurrentPage
			// derives isDown from totalPage: with total=45, pageNum=10 and page 3, totalPage is 5
			// and isDown is true. setNew(false) marks the count as known, so per the isNew field
			// it need not be recounted.
			pageList.setTotalNum(totalNum);
			pageList.setNew(false);
		}
		pageList.setCurrentPage(currentPage);
		// Only the first page keeps isCreate true and takes the session's UUID attribute as
		// pageUUID. Later pages set isCreate false and leave pageUUID null.
		if(currentPage > 1)
		{
			pageList.setCreate(false);
		}
		else
		{
			HttpSession session = request.getSession();
			if(session != null)
				pageList.setPageUUID(StringUtil.dealNull(session.getAttribute("UUID")));
		}

		return pageList;
	}

	public static PageList createOfPage(String pageName, int pageNum, EventRequest request)
	{
		PageList pageList = null;
		if(request == null)
			return pageList;
		
		/**
		 * 更新分页信息
		 */
		Integer currentPage = request.getInteger(pageName, 1);
		// When a servlet request is wrapped, the servlet builder takes over with the page number
		// read here, so page size and the other parameters come from that request. Otherwise the
		// same steps run over getValues(), without the session UUID step.
		if(request.getHttpRequest()!=null){
			return createOfPage(currentPage, pageName, pageNum,request.getHttpRequest());
		} else {
			int totalNum = StringUtil.getInt(request.get(PageList.TOTAL), -1);
			pageList = new PageListImpl(pageNum, toQueryMap(pageName, request.getValues()));
			if(totalNum > 0)
			{
				pageList.setTotalNum(totalNum);
				pageList.setNew(false);
			}
			pageList.setCurrentPage(currentPage);
			if(currentPage > 1)
			{
				pageList.setCreate(false);
			}
		}
		
		
		return pageList;
	}

	public static PageList createOfFrom(Map<?,?> request)
	{
		PageList pageList = null;
		if(request == null)
			return pageList;
		
		/**
		 * 限定条数，非第几页，分页信息
		 */
		int from = StringUtil.getInt(request.get(PageList.FROM), -1);
		// from is a zero-based row offset and size a row count. Only from >= 0 together with size
		// > 0 is applied; otherwise the list keeps the default size 25 and page 1.
		int size = StringUtil.getInt(request.get(PageList.SIZE), -1);
		// The from and size entries are not excluded here, so they stay in args and appear in
		// getQuery.
		pageList = new PageListImpl(toQueryMap(PageList.CURRENT_PAGE, request));
		if(from > -1 && size > 0)
			pageList.setBetween(from, size);
		return pageList;
	}

	public static PageList createOfFrom(HttpServletRequest request)
	{
		PageList pageList = null;
		if(request == null)
			return pageList;
		
		/**
		 * 限定条数，非第几页，分页信息
		 */
		int from = StringUtil.getInt(request.getParameter(PageList.FROM), -1);
		int size = StringUtil.getInt(request.getParameter(PageList.SIZE), -1);
		pageList = new PageListImpl(toQueryMap(PageList.CURRENT_PAGE, request));
		if(from > -1 && size > 0)
			pageList.setBetween(from, size);

		return pageList;
	}

	public static PageList createOfFrom(int size, HttpServletRequest request)
	{
		PageList pageList = null;
		if(request == null)
			return pageList;
		
		/**
		 * 限定条数，非第几页，分页信息
		 */
		int from = StringUtil.getInt(request.getParameter(PageList.FROM), -1);
		// The size comes from the caller rather than the request. A size of 0 or less leaves the
		// default paging.
		pageList = new PageListImpl(toQueryMap(PageList.CURRENT_PAGE, request));
		if(from > -1 && size > 0)
			pageList.setBetween(from, size);

		return pageList;
	}

	public static PageList createOfFrom(int size, Map<?,?> request)
	{
		PageList pageList = null;
		if(request == null)
			return pageList;
		
		/**
		 * 限定条数，非第几页，分页信息
		 */
		int from = StringUtil.getInt(request.get(PageList.FROM), -1);
		pageList = new PageListImpl(toQueryMap(PageList.CURRENT_PAGE, request));
		if(from > -1 && size > 0)
			pageList.setBetween(from, size);

		return pageList;
	}

	/**
	 * Copies every entry except the pageName key into a single-element array, skipping values that
	 * dealNull turns into an empty string. Keys are converted to strings with dealNull, and the
	 * capacity of 2 is only a sizing hint.
	 */
	public static Map<String, String[]> toQueryMap(String pageName, Map<?, ?> request)
	{
		Map<String, String[]> args = new HashMap<String, String[]>(2);
		String value = "";
		Iterator<?> en = request.keySet().iterator();
		while(en.hasNext())
		{
			Object name = en.next();
			value = StringUtil.dealNull(request.get(name));
			if(name.equals(pageName))
				continue;
			
			if(StringUtil.isEmpty(value))
				continue;

			args.put(StringUtil.dealNull(name),new String[] { value });
		}
		return args;
	}

	public static Map<String, String[]> toQueryMap(String pageName, HttpServletRequest request)
	{
		String name = "";
		Map<String, String[]> args = new HashMap<String, String[]>(2);
		String value = "";
		String[] values = null;
		Enumeration<?> en = request.getParameterNames();
		while(en.hasMoreElements())
		{
			name = StringUtil.dealNull(en.nextElement());
			value = StringUtil.dealNull(request.getParameter(name));
			values = request.getParameterValues(name);
			if(name.equals(pageName))
				continue;

			// A parameter sent more than once keeps all its values, empty ones included:
			// id=1&id=&id=3 keeps three entries. A single value is kept only when it is not empty.
			if(values != null && values.length > 1){
				args.put(name, values);
				continue;
			}
			
			if(StringUtil.isEmpty(value))
				continue;
			
			args.put(name, new String[] { value });
		}
		return args;
	}
}
