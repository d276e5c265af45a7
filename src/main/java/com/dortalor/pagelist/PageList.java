/*
 * Defines the paging state passed between request handling and data queries: page size, current
 * page, total count, derived page count and navigation flags, the result list, and the query
 * arguments used to rebuild links. It also names the request parameters that the factory reads.
 */
package com.dortalor.pagelist;

import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface PageList extends Serializable
{
	public final static String ENCODING = "UTF-8";
	
	/**
	 * Read once, when the interface is initialized, from the configured currentPage property, with
	 * "page" as the fallback given to dealNull. It names the request parameter that carries the
	 * page number.
	 */
	public final static String CURRENT_PAGE = StringUtil.dealNull(SystemConfigHelper.getInstance().getProperty("currentPage"), "page"); //到配置文件配置

	public final static String TOTAL = "total";
	
	public final static String FROM = "from";
	
	public final static String SIZE = "size";
	
	public final static String PAGE_NUM = "pageNum";

	public int getCurrentPage();

	public boolean isDown();

	public boolean isNew();

	public boolean isUp();

	public List getList();

	public int getPageNum();

	public int getTotalNum();

	public int getTotalPage();

	public void setCurrentPage(int i);

	public void setNew(boolean b);

	public void setList(List<?> list);

	public void setPageNum(int i);

	public void setTotalNum(int i);
	
	public void setTotalNum(long i);

	public int getBeginNum();

	public int getEndNum();

	public boolean isNew(String oldId);

	public String getQuery();

	public Map<String, String[]> getArgs();

	public void setArgs(Map<String, String[]> args);

	public void setBetween(int from, int size);

	public Page toPage();

	public void clear();
	
	public boolean isEmpty();
	
	public boolean isCreate();
	
	public void setCreate(boolean isCreate);
	
	public void setPageUUID(String pageUUID);
	
	public String getPageUUID();
}
