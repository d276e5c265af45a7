/*
 * Builds a SQL statement from a base string plus separately collected where, group by, having and
 * order by fragments, and records positional parameters in the order their placeholders are
 * written. The createCondition overloads turn a field and value into text. When bindVariable is
 * true they add a "?" (or a to_date template for Oracle dates) and push the value to listParam;
 * otherwise they inline a literal through sqlValue. Parenthesised groups are collected in bfTemp
 * under a depth counter and a stack, and are written into bfWhere when the outermost group closes.
 * toString joins the pieces on every call, and getDAOMeta or the union methods wrap the text with
 * the parameters, entities, scalars, named parameters, fetches and cache settings. Two
 * appendANDCondition overloads instead rewrite tags inside the base SQL and fill the named
 * parameter map.
 */
package com.dortalor.dao;

import com.dortalor.util.DateUtil;
import com.dortalor.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SQLUtil {

	/**
	 * Template for binding an Oracle date: the bound value is a string that DateUtil formats as
	 * "yyyy-MM-dd HH:mm:ss", and to_date parses it on the database side, so both patterns must
	 * describe the same layout.
	 */
	private static final String ORACLE_DATE_BIND_FORMAT = "to_date(?,'yyyy-MM-dd HH24:mi:ss')";

	/**
	 * Oracle pattern used when sqlValue inlines a date literal; it matches the Java pattern passed
	 * to DateUtil next to it.
	 */
	private static final String ORACLE_DAT_FORMAT = "yyyy-MM-dd HH24:mi:ss";

	/**
	 * Separator between index and fetch path in entries from addFetch(int, String), so index 2 and
	 * "orders" are stored as "2@orders".
	 */
	public static final String FETCH_SPLIT = "@";

	/** 存放参数列表 */
	private List<Object> listParam = null;

	/** 存放命名参数 key=name */
	private Map<Object, Object> nameParam = null;

	/** 存放标量列表 */
	private List<Object> scalars = null;

	/** 存放fetch join */
	private List<Object> strFetchs = null;

	private Map<Object, Object> entitys = null;// key=entityName;value=java.class

	/**
	 * Holds conditions without the "where" keyword; toString decides whether to prefix "where" or
	 * "and". Connectors are added only when it already has content, so the first condition never
	 * starts with and/or.
	 */
	private StringBuilder bfWhere = null;

	/**
	 * Order columns joined with ", " in call order; the "order by" keyword is added by toString.
	 */
	private StringBuilder bfOrder = null;

	/**
	 * Group columns joined with ", "; the "group by" keyword is added by toString.
	 */
	private StringBuilder bfGroup = null;

	/**
	 * Unlike bfWhere, this holds the whole clause including the leading " having" keyword, and
	 * toString appends it unchanged.
	 */
	private StringBuilder bfHaving = null;

	/**
	 * Conditions of the innermost open group. It stays null until the first Left call, so the temp
	 * methods need a group opened before them.
	 */
	private StringBuilder bfTemp = null;

	/**
	 * The conditions of the enclosing groups while a nested group is open.
	 */
	private LinkedList<StringBuilder> bfTemps = new LinkedList<StringBuilder>();

	/**
	 * Base statement; append(String) extends it while bfWhere is still empty, and the
	 * tag-replacing appendANDCondition overloads rewrite it in place.
	 */
	private StringBuilder bfSQL = null;

	private boolean cache = false;

	private String cacheRegion = null;

	/**
	 * Depth of open groups: each Left call adds one, each Right call removes one, and reaching 0
	 * writes bfTemp into bfWhere.
	 */
	private int symbol = 0;

	/**
	 * True by default: values become placeholders with entries in listParam; false inlines them as
	 * literals through sqlValue.
	 */
	private boolean bindVariable = true;

	/**
	 * Only carried through to the DAOMeta objects this builder creates.
	 */
	private ResultTye resultType;

	public String getCacheRegion() {
		return cacheRegion;
	}

	public void setCacheRegion(String cacheRegion) {
		this.cacheRegion = cacheRegion;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/**
	 * Starts with an empty parameter list; nameParam stays null until addNameParam is first
	 * called.
	 */
	public SQLUtil(String strSQL) {
		bfSQL = new StringBuilder(strSQL);
		bfWhere = new StringBuilder(50);
		bfOrder = new StringBuilder(2);
		bfGroup = new StringBuilder(1);
		bfHaving = new StringBuilder(1);
		entitys = new HashMap<Object, Object>(2);
		scalars = new ArrayList<Object>(1);
		listParam = new ArrayList<Object>(10);
		strFetchs = new ArrayList<Object>(0);
	}

	/**
	 * Uses the caller's list itself as listParam, so later additions go into that same list.
	 * scalars is left null here until addScalar creates it.
	 */
	public SQLUtil(String strSQL, List<Object> initParam) {
		bfSQL = new StringBuilder(strSQL);
		listParam = initParam;
		bfHaving = new StringBuilder(0);
		bfWhere = new StringBuilder(50);
		bfOrder = new StringBuilder(1);
		bfGroup = new StringBuilder(1);
		entitys = new HashMap<Object, Object>(2);
		strFetchs = new ArrayList<Object>(0);
	}

	public SQLUtil addEntity(String entityName, Class<?> entityClass) {
		// A second entity with the same name replaces the earlier class.
		entitys.put(entityName, entityClass);
		return this;
	}

	public List<Object> getAllParam() {
		return listParam;
	}

	public SQLUtil addParam(Object value) {
		// Positional: the order of addParam calls must match the order of "?" marks in the text.
		listParam.add(value);
		return this;
	}

	public SQLUtil addParam(Object... objects) {
		// Values are added in argument order after any existing parameters.
		for (Object object : objects) {
			listParam.add(object);
		}
		return this;
	}

	public SQLUtil addAllParam(List<Object> list) {
		this.listParam.addAll(list);
		return this;
	}

	public SQLUtil addFetch(String fetch) {
		this.strFetchs.add(fetch);
		return this;
	}

	public ResultTye getResultType() {
		return resultType;
	}

	public void setResultType(ResultTye resultType) {
		this.resultType = resultType;
	}

	public SQLUtil addFetch(int index, String fetch) {
		// The index is turned into text with index + "", so index 1 and "dept" are stored as
		// "1@dept".
		this.strFetchs.add(new StringBuilder(index + "").append(FETCH_SPLIT).append(fetch).toString());
		return this;
	}

	public SQLUtil addParam(Object value, int index) {
		// Inserts at that position and shifts later parameters right; the index must be between 0
		// and the current size, as List.add requires.
		listParam.add(index, value);
		return this;
	}

	public SQLUtil addNameParam(String name, Object value) {
		// Created on first use, so a builder without named parameters passes null to DAOMeta; a
		// repeated name overwrites its value.
		if (nameParam == null) {
			nameParam = new HashMap<Object, Object>();
		}
		nameParam.put(name, value);
		return this;
	}

	/**
	 * Wraps the sub-builder's full text in parentheses after field and operator, e.g. "and", "id",
	 * "in" gives " and id in (select ...)". Its parameters are appended after this builder's, so
	 * they line up with placeholders only while the subquery is the last text written. The first
	 * condition gets a leading space and no connector.
	 */
	public SQLUtil appendCondition(String operaton, String fieldname, String operator, SQLUtil sqlGen) {
		if (bfWhere.length() > 0) {
			bfWhere.append(" ").append(operaton).append(" ");
			bfWhere.append(fieldname);
			bfWhere.append(" ");
			bfWhere.append(operator);
			bfWhere.append(" (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			listParam.addAll(sqlGen.getAllParam());
		} else {
			bfWhere.append(" ").append(fieldname);
			bfWhere.append(" ");
			bfWhere.append(operator);
			bfWhere.append(" (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			listParam.addAll(sqlGen.getAllParam());
		}
		return this;
	}

	/**
	 * Same as appendCondition with the connector fixed to "and".
	 */
	public SQLUtil appendANDCondition(String fieldname, String operator, SQLUtil sqlGen) {
		if (bfWhere.length() > 0) {
			bfWhere.append(" and ");
			bfWhere.append(fieldname);
			bfWhere.append(" ");
			bfWhere.append(operator);
			bfWhere.append(" (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			listParam.addAll(sqlGen.getAllParam());
		} else {
			bfWhere.append(" ").append(fieldname);
			bfWhere.append(" ");
			bfWhere.append(operator);
			bfWhere.append(" (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			listParam.addAll(sqlGen.getAllParam());
		}
		return this;
	}

	/**
	 * Same as appendCondition with the connector fixed to "or".
	 */
	public SQLUtil appendORCondition(String fieldname, String operator, SQLUtil sqlGen) {
		if (bfWhere.length() > 0) {
			bfWhere.append(" or ");
			bfWhere.append(fieldname);
			bfWhere.append(" ");
			bfWhere.append(operator);
			bfWhere.append(" (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			listParam.addAll(sqlGen.getAllParam());
		} else {
			bfWhere.append(" ").append(fieldname);
			bfWhere.append(" ");
			bfWhere.append(operator);
			bfWhere.append(" (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			listParam.addAll(sqlGen.getAllParam());
		}
		return this;
	}

	public SQLUtil append(String operation, String fieldname, Object value) {
		// The two-argument createCondition turns a String into a like "%value%" match and other
		// values into equality; a null value yields no condition.
		this.addCondition(operation, this.createCondition(fieldname, value));
		return this;
	}

	public SQLUtil append(String operation, String fieldname, String operator, Object value) {
		// A null or empty value yields a null condition, and addCondition then writes nothing, not
		// even a connector.
		this.addCondition(operation, this.createCondition(fieldname, operator, value));
		return this;
	}

	public SQLUtil appendANDCondition(String fieldname, Object value) {
		this.addCondition("and", this.createCondition(fieldname, value));
		return this;
	}

	public SQLUtil appendANDCondition(String fieldname, String operator, Object value) {
		this.addCondition("and", this.createCondition(fieldname, operator, value));
		return this;
	}

	/**
	 * Writes one group joined to bfWhere with "and", with each element compared by operator and
	 * joined by "or". For elements 1 and 2 with "=", bfWhere gets "(f = ?  or f = ? )" and
	 * listParam gets 1 and 2. An empty list returns before opening a group, so no empty
	 * parentheses appear.
	 */
	public SQLUtil appendANDORCondition(String fieldname, String operator, List<?> value) {
		if (value == null || value.isEmpty()) {
			return this;
		}

		Iterator<?> ilist = value.iterator();
		this.appendANDSymbolLeft();
		while (ilist.hasNext()) {
			this.appendTempORSymbol(fieldname, operator, ilist.next());
		}
		this.appendANDSymbolRight();

		return this;
	}

	/**
	 * Array form of appendANDORCondition: elements joined by "or" inside one group that is joined
	 * to bfWhere with "and".
	 */
	public SQLUtil appendANDORCondition(String fieldname, String operator, String[] args) {
		if (args == null || args.length <= 0) {
			return this;
		}

		this.appendANDSymbolLeft();

		for (String value : args) {
			this.appendTempORSymbol(fieldname, operator, value);
		}

		this.appendANDSymbolRight();

		return this;
	}

	/**
	 * Elements joined by "and" inside one group that is joined to bfWhere with "and".
	 */
	public SQLUtil appendANDANDCondition(String fieldname, String operator, List<?> value) {
		if (value == null || value.isEmpty()) {
			return this;
		}

		Iterator<?> ilist = value.iterator();
		this.appendANDSymbolLeft();
		while (ilist.hasNext()) {
			this.appendTempANDSymbol(fieldname, operator, ilist.next());
		}
		this.appendANDSymbolRight();

		return this;
	}

	/**
	 * Elements joined by "or" inside one group that is joined to bfWhere with "or".
	 */
	public SQLUtil appendORORCondition(String fieldname, String operator, List<?> value) {
		if (value == null || value.isEmpty()) {
			return this;
		}

		Iterator<?> ilist = value.iterator();
		this.appendORSymbolLeft();
		while (ilist.hasNext()) {
			this.appendTempORSymbol(fieldname, operator, ilist.next());
		}
		this.appendORSymbolRight();

		return this;
	}

	/**
	 * Elements joined by "and" inside one group that is joined to bfWhere with "or".
	 */
	public SQLUtil appendORANDCondition(String fieldname, String operator, List<?> value) {
		if (value == null || value.isEmpty()) {
			return this;
		}

		Iterator<?> ilist = value.iterator();
		this.appendORSymbolLeft();
		while (ilist.hasNext()) {
			this.appendTempANDSymbol(fieldname, operator, ilist.next());
		}
		this.appendORSymbolRight();

		return this;
	}

	public SQLUtil appendANDCondition(String condtion) {
		// Raw text joined with "and"; a null string is skipped, and nothing is added to listParam.
		this.addCondition("and", condtion);
		return this;
	}

	public SQLUtil appendANDCondition(SQLUtil sqlGen) {
		// Appends the sub-builder's whole toString, including its base SQL, without parentheses,
		// and then its parameters. isEmptyWhere skips a builder with no conditions and no
		// parameters.
		if (!sqlGen.isEmptyWhere()) {
			this.addCondition("and", sqlGen.toString());
			this.addAllParam(sqlGen.getAllParam());
		}
		return this;
	}

	public SQLUtil appendORCondition(SQLUtil sqlGen) {
		if (!sqlGen.isEmptyWhere()) {
			this.addCondition("or", sqlGen.toString());
			this.addAllParam(sqlGen.getAllParam());
		}
		return this;
	}

	public SQLUtil appendTempANDSymbol(String fieldname, String operator, Object value) {
		// Writes into the open group in bfTemp instead of bfWhere, so a Left call must come first.
		this.addTempCondition("and", this.createCondition(fieldname, operator, value));
		return this;
	}

	public SQLUtil appendTempANDSymbol(String fieldname, Object value1, Object value2) {
		// Range form: the three-argument createCondition chooses equality, between or a date
		// range.
		this.addTempCondition("and", this.createCondition(fieldname, value1, value2));
		return this;
	}

	public SQLUtil appendTempANDCondition(String condtion) {
		this.addTempCondition("and", condtion);
		return this;
	}

	public SQLUtil appendTempORSymbol(String fieldname, String operator, Object value) {
		this.addTempCondition("or", this.createCondition(fieldname, operator, value));
		return this;
	}

	public SQLUtil appendTempORSymbol(String fieldname, Object value1, Object value2) {
		this.addTempCondition("or", this.createCondition(fieldname, value1, value2));
		return this;
	}

	public SQLUtil appendTempORCondition(String condtion) {
		this.addTempCondition("or", condtion);
		return this;
	}

	/**
	 * 分组可以嵌套.
	 */
	public void appendANDSymbolRight() {
		// Closing to depth 0 writes bfTemp into bfWhere with "and", wrapped in parentheses; an
		// empty group writes nothing.
		symbol--;

		if (symbol == 0) {
			if (bfTemp.length() > 0) {
				if (bfWhere.length() > 0) {
					bfWhere.append(" and ");
				}
				bfWhere.append("(");
				bfWhere.append(bfTemp.toString());
				bfWhere.append(")");
				// Clears the builder rather than replacing it: the next Left call at depth 1
				// reuses it, and without clearing the next group would repeat these conditions.
				bfTemp.setLength(0);
			}
			return;
		}

		// Closing a nested group wraps its text in parentheses and joins it with "and" to the
		// enclosing group popped from the stack. With outer "a = ? " and inner "b = ?  or c = ? ",
		// the outer becomes "a = ?  and (b = ?  or c = ? )". The connector depends only on which
		// Right method is called.
		StringBuilder inner = bfTemp;
		bfTemp = bfTemps.pop();
		if (inner.length() > 0) {
			if (bfTemp.length() > 0) {
				bfTemp.append(" and ");
			}
			bfTemp.append("(");
			bfTemp.append(inner.toString());
			bfTemp.append(")");
		}
	}

	/**
	 * 分组可以嵌套.
	 */
	public void appendANDSymbolLeft() {

		// Depth 1 uses bfTemp directly; deeper levels push the enclosing builder and start a new
		// one, which the matching Right call pops.
		symbol++;

		if (bfTemp == null) {
			bfTemp = new StringBuilder();
		} else if (symbol > 1) {
			// A nested group collects its conditions apart from the enclosing group's.
			bfTemps.push(bfTemp);
			bfTemp = new StringBuilder();
		}
	}

	/**
	 * 分组可以嵌套.
	 */
	public void appendORSymbolLeft() {

		// Same as appendANDSymbolLeft; how a group is joined is decided only by the Right method
		// that closes it.
		symbol++;

		if (bfTemp == null) {
			bfTemp = new StringBuilder();
		} else if (symbol > 1) {
			// A nested group collects its conditions apart from the enclosing group's.
			bfTemps.push(bfTemp);
			bfTemp = new StringBuilder();
		}
	}

	/**
	 * 分组可以嵌套.
	 */
	public void appendORSymbolRight() {
		// Same as appendANDSymbolRight, but the finished group is joined with "or" to bfWhere or
		// to the enclosing group.
		symbol--;

		if (symbol == 0) {
			if (bfTemp.length() > 0) {
				if (bfWhere.length() > 0) {
					bfWhere.append(" or ");
				}
				bfWhere.append("(");
				bfWhere.append(bfTemp.toString());
				bfWhere.append(")");
				bfTemp.setLength(0);
			}
			return;
		}

		StringBuilder inner = bfTemp;
		bfTemp = bfTemps.pop();
		if (inner.length() > 0) {
			if (bfTemp.length() > 0) {
				bfTemp.append(" or ");
			}
			bfTemp.append("(");
			bfTemp.append(inner.toString());
			bfTemp.append(")");
		}
	}

	public SQLUtil appendANDCondition(String fieldname, Object fromvalue, Object tovalue) {
		// Range condition joined with "and"; with both values null nothing is written.
		this.addCondition("and", createCondition(fieldname, fromvalue, tovalue));
		return this;
	}

	public SQLUtil appendORCondition(String fieldname, Object value) {
		this.addCondition("or", this.createCondition(fieldname, value));
		return this;
	}

	public SQLUtil appendORCondition(String fieldname, Object fromvalue, Object tovalue) {
		this.addCondition("or", createCondition(fieldname, fromvalue, tovalue));
		return this;
	}

	public SQLUtil appendORCondition(String fieldname, String operator, Object value) {
		this.addCondition("or", this.createCondition(fieldname, operator, value));
		return this;
	}

	public SQLUtil appendORCondition(String condtion) {
		this.addCondition("or", condtion);
		return this;
	}

	/**
	 * 给having语句添加一个条件.
	 * 
	 * @param fieldname :
	 * @param operator :
	 * @param value :
	 */
	public SQLUtil appendHavingCondition(String fieldname, String operator, Object value) {
		// The first having condition writes " having cond" and later ones write " and cond"; the
		// operation text is used only for the first.
		this.addHavingCondition("having", this.createCondition(fieldname, operator, value));
		return this;
	}

	/**
	 * 给having语句添加一个条件.
	 */
	public SQLUtil appendHavingCondition(String fieldname, Object value1, Object value2) {
		this.addHavingCondition("having", this.createCondition(fieldname, value1, value2));
		return this;
	}

	/**
	 * 添加exists 条件.
	 * 
	 * @param operation and or
	 * @param existsCondition exists语句.
	 */
	public SQLUtil appendExistsCondition(String operation, String existsCondition) {
		// Inserts the given exists text as is; nothing is added to listParam, so any placeholders
		// in it need addParam calls in matching order.
		if (bfWhere.length() > 0) {
			bfWhere.append(" ");
			bfWhere.append(operation);
			bfWhere.append(" ");
		}

		bfWhere.append(" exists (");
		bfWhere.append(existsCondition);
		bfWhere.append(")");

		return this;
	}

	/**
	 * Returns a DAOMeta rather than this builder. It adds the other builder's parameters to this
	 * builder's own list and merges its entities, with the other builder's class winning on a
	 * shared name. If the other builder's text is empty, only this statement is used.
	 */
	public DAOMeta appendUnionCondition(SQLUtil sqlGen) {
		StringBuffer strSQL = new StringBuffer();
		if (!sqlGen.isEmpty()) {
			strSQL.append(this.toString());
			strSQL.append(" union ");
			strSQL.append(sqlGen.toString());

			this.listParam.addAll(sqlGen.getAllParam());
			this.entitys.putAll(sqlGen.getEntitys());
		} else {
			strSQL.append(this.toString());
		}

		return new DAOMeta(strSQL.toString(), listParam, entitys, scalars, nameParam, strFetchs, cache, cacheRegion, resultType);
	}

	/**
	 * Same as appendUnionCondition, but joins the two statements with "union all".
	 */
	public DAOMeta appendUnionAllCondition(SQLUtil sqlGen) {
		StringBuffer strSQL = new StringBuffer();
		if (!sqlGen.isEmpty()) {
			strSQL.append(this.toString());
			strSQL.append(" union all ");
			strSQL.append(sqlGen.toString());
			this.listParam.addAll(sqlGen.getAllParam());
			this.entitys.putAll(sqlGen.getEntitys());
		} else {
			strSQL.append(this.toString());
		}

		return new DAOMeta(strSQL.toString(), listParam, entitys, scalars, nameParam, strFetchs, cache, cacheRegion, resultType);
	}

	/**
	 * 添加exists 条件.
	 * 
	 * @param operation and or
	 * @param sqlGen exists语句.
	 */
	public SQLUtil appendExistsCondition(String operation, SQLUtil sqlGen) {
		// Skipped when the sub-builder has no conditions and no parameters; otherwise its full
		// text goes inside exists (...) and its parameters follow this builder's.
		if (!sqlGen.isEmptyWhere()) {
			if (bfWhere.length() > 0) {
				bfWhere.append(" ");
				bfWhere.append(operation);
				bfWhere.append(" ");
			}
			bfWhere.append(" exists (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			this.listParam.addAll(sqlGen.getAllParam());
		}

		return this;
	}

	/**
	 * 添加in 条件.
	 * 
	 * @param operation and or
	 * @param fieldname 字段名
	 * @param sqlGen 子查询语句.
	 */
	public SQLUtil appendInCondition(String operation, String fieldname, SQLUtil sqlGen) {
		// Writes " field in (subquery)" with the sub-builder's full text and appends its
		// parameters; a sub-builder with no conditions and no parameters adds nothing.
		if (!sqlGen.isEmptyWhere()) {
			if (bfWhere.length() > 0) {
				bfWhere.append(" ");
				bfWhere.append(operation);
				bfWhere.append(" ");
			}
			bfWhere.append(" ");
			bfWhere.append(fieldname);
			bfWhere.append(" in (");
			bfWhere.append(sqlGen.toString());
			bfWhere.append(")");
			this.listParam.addAll(sqlGen.getAllParam());
		}

		return this;
	}

	/**
	 * 给临时条件添加exists 条件.
	 * 
	 * @param operation and or
	 * @param sqlGen exists语句.
	 */
	public SQLUtil appendTempExistsCondition(String operation, SQLUtil sqlGen) {
		// Like appendExistsCondition but writes into the open group, so a Left call must come
		// first.
		if (!sqlGen.isEmptyWhere()) {
			if (bfTemp.length() > 0) {
				bfTemp.append(" ");
				bfTemp.append(operation);
				bfTemp.append(" ");
			}
			bfTemp.append(" exists (");
			bfTemp.append(sqlGen.toString());
			bfTemp.append(")");
			this.listParam.addAll(sqlGen.getAllParam());
		}

		return this;
	}

	/**
	 * 添加一个原生的条件.
	 * 
	 * @param condition :
	 */
	public SQLUtil append(String condition) {
		// While no condition exists, raw text extends the base SQL, so it lands before the "where"
		// that toString adds; e.g. a join appended first stays ahead of the conditions. Once
		// bfWhere has content, the text goes after the conditions with no connector.
		if (bfWhere.length() > 0) {
			bfWhere.append(" ").append(condition);
		} else {
			bfSQL.append(" ").append(condition);
		}
		return this;
	}

	/**
	 * 给SQL语句添加一个临时条件.
	 * 
	 * @param operation : and or
	 * @param condition :
	 */
	private void addTempCondition(String operation, String condition) {
		// Uses StringUtil.isEmpty, while addCondition only checks for null.
		if (!StringUtil.isEmpty(condition)) {
			if (bfTemp.length() > 0) {
				bfTemp.append(" ");
				bfTemp.append(operation);
				bfTemp.append(" ");
			}
			bfTemp.append(condition);
		}
	}

	/**
	 * 给SQL语句添加一个条件.
	 * 
	 * @param operation : and or
	 * @param condition :
	 */
	private void addCondition(String operation, String condition) {
		// A null condition means createCondition had no usable value; skipping it avoids a
		// dangling connector.
		if (condition != null) {
			if (bfWhere.length() > 0) {
				bfWhere.append(" ");
				bfWhere.append(operation);
				bfWhere.append(" ");
			}
			bfWhere.append(condition);
		}
	}

	/**
	 * 给having语句添加一个条件.
	 * 
	 * @param operation : having
	 * @param condition :
	 */
	@SuppressWarnings("unused")
	private void addHavingCondition(String operation, String condition) {
		// The first condition brings the keyword and later ones are joined with " and ".
		if (condition != null) {
			if (bfHaving.length() > 0) {
				bfHaving.append(" and ");
				bfHaving.append(condition);
			} else {
				bfHaving.append(" ");
				bfHaving.append(operation);
				bfHaving.append(" ");
				bfHaving.append(condition);
			}
		}
	}

	/**
	 * @param fieldname :
	 * @param operator :
	 * @param value :
	 */
	private String createCondition(String fieldname, String operator, Object value) {

		// Returning before touching listParam keeps the parameter list aligned with the
		// placeholders.
		if (StringUtil.isNull(value)) {
			return null;
		}
		// Only the exact lowercase "like" wraps the value, so "ab" becomes "%ab%"; "LIKE" would
		// match the raw value.
		if ("like".equals(operator)) {
			value = new StringBuilder("%").append(value).append("%").toString();
		}
		if (this.bindVariable) {
			// On Oracle a Date is bound as a formatted string inside to_date; other databases
			// receive the Date object itself.
			if (isOracleType() && (value instanceof Date)) {
				listParam.add(DateUtil.getFormatDate((Date) value, "yyyy-MM-dd HH:mm:ss"));
				return new StringBuilder(String.valueOf(fieldname)).append(" ").append(operator).append(" ").append(ORACLE_DATE_BIND_FORMAT).append(" ").toString();
			} else {
				listParam.add(value);
				return new StringBuilder(String.valueOf(fieldname)).append(" ").append(operator).append(" ? ").toString();
			}
		}
		// Literal form from sqlValue; no parameter is added.
		return new StringBuilder(String.valueOf(fieldname)).append(" ").append(operator).append(" ").append(sqlValue(value)).toString();
	}

	/**
	 * A String always becomes a contains match: "name", "ab" gives "name like ? " with "%ab%"
	 * bound. Other values compare with "=". Without binding, "o'k" is written as '%o''k%', with
	 * the quote doubled to stay inside one literal.
	 */
	public String createCondition(String fieldname, Object value) {
		if (StringUtil.isNull(value)) {
			return null;
		}

		if (value instanceof String) {

			if (bindVariable) {
				this.listParam.add(new StringBuilder("%").append(value).append("%").toString());
				return new StringBuilder(String.valueOf(fieldname)).append(" like ? ").toString();
			}
			return new StringBuilder(String.valueOf(fieldname)).append(" like  ").append("'%").append(String.valueOf(value).replace("'", "''")).append("%'").toString();
		}
		if (this.bindVariable) {
			if (isOracleType() && (value instanceof Date)) {
				listParam.add(DateUtil.getFormatDate((Date) value, "yyyy-MM-dd HH:mm:ss"));
				return new StringBuilder(String.valueOf(fieldname)).append("= ").append(ORACLE_DATE_BIND_FORMAT).append(" ").toString();
			} else {
				this.listParam.add(value);
				return new StringBuilder(String.valueOf(fieldname)).append(" = ?").toString();
			}
		}
		return new StringBuilder(String.valueOf(fieldname)).append(" = ").append(sqlValue(value)).toString();
	}

	/**
	 * 这里不用考虑是不是定长类型
	 * 
	 * @param fieldname
	 * @param fromvalue
	 * @param tovalue
	 */
	public String createCondition(String fieldname, Object fromvalue, Object tovalue) {
		// With both values present: equal non-dates give equality with one parameter, dates give a
		// range of >= from and < to, and other values give an inclusive between. With only one
		// value the bound is >= or <=, and with neither the result is null.
		if (!StringUtil.isNull(fromvalue) && !StringUtil.isNull(tovalue)) {
			// For example, 5 and 5 give "f=?" with one parameter 5, while 1 and 9 give "f between
			// ? and ? " with parameters 1 and 9.
			if (fromvalue.equals(tovalue) && !(fromvalue instanceof Date)) {
				if (this.bindVariable) {
					this.listParam.add(fromvalue);
					return new StringBuilder(String.valueOf(fieldname)).append("=?").toString();
				}
				return new StringBuilder(String.valueOf(fieldname)).append("=").append(sqlValue(fromvalue)).toString();
			} else if (fromvalue instanceof Date) {
				if (bindVariable) {
					if (isOracleType()) {
						listParam.add(DateUtil.getFormatDate((Date) fromvalue, "yyyy-MM-dd HH:mm:ss"));
						listParam.add(DateUtil.getFormatDate((Date) tovalue, "yyyy-MM-dd HH:mm:ss"));
						// Two formatted strings are bound in from, to order to match the two
						// to_date placeholders.
						return new StringBuilder(String.valueOf(fieldname)).append(" >= ").append(ORACLE_DATE_BIND_FORMAT).append(" and ").append(fieldname).append("< ").append(
								ORACLE_DATE_BIND_FORMAT).append(" ").toString();
					} else {
						listParam.add(fromvalue);
						listParam.add(tovalue);
						return new StringBuilder(String.valueOf(fieldname)).append(" >= ? and ").append(fieldname).append("< ? ").toString();
					}
				}
				return new StringBuilder(String.valueOf(fieldname)).append(" >= ").append(sqlValue(fromvalue)).append(" and ").append(fieldname).append("< ").append(
						sqlValue(tovalue)).append(" ").toString();
			} else {
				if (bindVariable) {
					this.listParam.add(fromvalue);
					this.listParam.add(tovalue);
					return new StringBuilder(String.valueOf(fieldname)).append(" between ? and ? ").toString();
				}
				return new StringBuilder(String.valueOf(fieldname)).append(" between ").append(sqlValue(fromvalue)).append(" and ").append(sqlValue(tovalue)).append(" ")
						.toString();
			}
		} else if (!StringUtil.isNull(fromvalue)) {
			if (bindVariable) {
				if (isOracleType() && (fromvalue instanceof Date)) {
					listParam.add(DateUtil.getFormatDate((Date) fromvalue, "yyyy-MM-dd HH:mm:ss"));
					return new StringBuilder(String.valueOf(fieldname)).append(" >= ").append(ORACLE_DATE_BIND_FORMAT).append(" ").toString();
				} else {
					listParam.add(fromvalue);
					return new StringBuilder(String.valueOf(fieldname)).append(" >= ? ").toString();
				}
			}
			return new StringBuilder(String.valueOf(fieldname)).append(" >= ").append(sqlValue(fromvalue)).append(" ").toString();
		} else if (!StringUtil.isNull(tovalue)) {
			if (bindVariable) {
				if (isOracleType() && (tovalue instanceof Date)) {
					listParam.add(DateUtil.getFormatDate((Date) tovalue, "yyyy-MM-dd HH:mm:ss"));
					return new StringBuilder(String.valueOf(fieldname)).append(" <= ").append(ORACLE_DATE_BIND_FORMAT).append(" ").toString();
				} else {
					listParam.add(tovalue);
					return new StringBuilder(String.valueOf(fieldname)).append(" <= ? ").toString();
				}
			}
			return new StringBuilder(String.valueOf(fieldname)).append(" <= ").append(sqlValue(tovalue)).append(" ").toString();
		} else {
			return null;
		}
	}

	public SQLUtil addOrderBy(String orderBy, boolean desc) {

		// Picks the ascending or descending variant; both skip a null column.
		return (desc ? this.addOrderByDesc(orderBy) : this.addOrderBy(orderBy));
	}

	public SQLUtil addOrderBy(String orderBy) {

		if (!StringUtil.isNull(orderBy)) {
			// Columns keep call order, so the first call is the primary sort key.
			if (bfOrder.length() > 0) {
				bfOrder.append(", ");
				bfOrder.append(orderBy);
			} else {
				bfOrder.append(orderBy);
			}
		}
		return this;
	}

	public SQLUtil addGroupBy(String groupBy) {

		if (!StringUtil.isNull(groupBy)) {
			if (bfGroup.length() > 0) {
				bfGroup.append(", ");
				bfGroup.append(groupBy);
			} else {
				bfGroup.append(groupBy);
			}
		}
		return this;
	}

	public SQLUtil addOrderByDesc(String orderBy) {

		// Each column gets its own " desc", so addOrderByDesc("a") then addOrderBy("b") gives "a
		// desc, b".
		if (!StringUtil.isNull(orderBy)) {
			if (bfOrder.length() > 0) {
				bfOrder.append(", ");
				bfOrder.append(orderBy);
				bfOrder.append(" desc");
			} else {
				bfOrder.append(orderBy);
				bfOrder.append(" desc");
			}
		}
		return this;
	}

	public String getWhereCondition() {
		// Returns the raw conditions without the where keyword or the base SQL.
		return this.bfWhere.toString();
	}

	public SQLUtil append(SQLUtil sqlGen) {
		// Appends the other builder's full statement text directly into bfWhere with no connector
		// or space, then its DAOMeta parameters. Only parameters and entities are merged; named
		// parameters, scalars and fetches are not.
		if (!sqlGen.isEmpty()) {
			DAOMeta meta = sqlGen.getDAOMeta();
			this.bfWhere.append(meta.getStrSQL());
			this.listParam.addAll(meta.getIndexParam());

			this.entitys.putAll(sqlGen.getEntitys());
		}
		return this;
	}

	public DAOMeta getDAOMeta() {
		// The text is built by toString at the moment of the call; later changes to the builder
		// are not in this string.
		return new DAOMeta(this.toString(), listParam, entitys, scalars, this.nameParam, this.strFetchs, this.cache, this.cacheRegion, this.resultType);
	}

	public SQLUtil appendInCondition(String operation, String fields, List<?> lstValues) {
		// The list must not be null because toArray is called on it; a null array passed to the
		// array overloads is skipped instead.
		return this.append(operation, fields, (Object[]) lstValues.toArray());
	}

	public SQLUtil appendInCondition(String operation, String fields, String[] lstValues) {
		return this.append(operation, fields, lstValues);
	}

	public SQLUtil appendInCondition(String operation, String fields, Integer[] lstValues) {
		return this.append(operation, fields, lstValues);
	}

	public SQLUtil appendInCondition(String operation, String fields, Object[] lstValues) {
		return this.append(operation, fields, lstValues);
	}

	public SQLUtil appendANDInCondition(String fields, List<?> lstValues) {
		return this.append("and", fields, (Object[]) lstValues.toArray());
	}

	public SQLUtil appendANDInCondition(String fields, String[] lstValues) {
		return this.append("and", fields, lstValues);
	}

	public SQLUtil appendANDInCondition(String fields, Integer[] lstValues) {
		return this.append("and", fields, lstValues);
	}

	public SQLUtil append(String operation, String fields, Object[] lstValues) {
		// Uses " in " as the operator text; the overload below accepts others such as " not in ".
		return this.append(operation, fields, " in ", lstValues);
	}

	public SQLUtil append(String operation, String fields, String in, Object[] lstValues) {
		// Values are inlined, not bound, so nothing goes to listParam. Numbers are written as they
		// are, and anything else is quoted with single quotes doubled; a null element becomes the
		// quoted text 'null'. For "a" and 3 the list is ('a',3). A null or empty array adds
		// nothing.
		if (lstValues != null && lstValues.length > 0) {
			String common = "";
			StringBuffer bfs = new StringBuffer("(");
			for (int i = 0; i < lstValues.length; i++) {
				Object o = lstValues[i];
				bfs.append(common);
				if (o instanceof Number) {
					bfs.append(o);
				} else {
					bfs.append("'");
					bfs.append(String.valueOf(o).replace("'", "''"));
					bfs.append("'");
				}
				common = ",";
			}
			bfs.append(")");

			if (bfWhere.length() > 0) {
				bfWhere.append(" ");
				bfWhere.append(operation);
				bfWhere.append(" ");
			}
			bfWhere.append(fields);
			bfWhere.append(" ");
			bfWhere.append(in);
			bfWhere.append(" ");
			bfWhere.append(bfs);
		}
		return this;
	}

	public String toString() {
		// Starts from a copy of the base SQL on each call, so the builder itself is never changed.
		StringBuilder s = new StringBuilder(bfSQL);

		// The trimmed text is used for the and/or prefix check, while the untrimmed length decides
		// whether there are conditions at all.
		String strWhere = StringUtil.trim(bfWhere.toString());
		if (bfWhere.length() > 0) {
			if (isSelect(bfSQL.toString())) {
				// If the base already has a where outside parentheses, the conditions are joined
				// with "and" unless they already start with and/or. So "select * from t where a=1"
				// plus "b = ? " gives "... where a=1 and b = ?".
				if (isSelfWhere(s.toString())) {
					if (!strWhere.startsWith("and") && !strWhere.startsWith("or")) {
						s.append(" and ");
						s.append(strWhere);
					} else {
						s.append("  ");
						s.append(strWhere);
					}
				} else {
					s.append(" where ");
					s.append(strWhere);
				}
			} else {
				if (isSelfWhere(s.toString())) {
					if (!strWhere.startsWith("and") && !strWhere.startsWith("or")) {
						s.append(" and ");
						s.append(strWhere);
					} else {
						s.append("  ");
						s.append(strWhere);
					}
				} else {
					s.append(" where ");
					s.append(strWhere);
				}
			}
		}
		// The order is fixed: where, group by, having (which carries its own keyword), then order
		// by.
		if (bfGroup.length() > 0) {
			s.append(" group by ");
			s.append(bfGroup.toString());
		}
		if (bfHaving.length() > 0) {
			s.append(bfHaving.toString());
		}
		if (bfOrder.length() > 0) {
			s.append(" order by ");
			s.append(bfOrder.toString());
		}
		return s.toString();
	}

	/**
	 * 判断是不是select 语句.
	 * 
	 * @param sql : sql语句.
	 * @return true表示是. false 表示 否.
	 */
	private static boolean isSelect(String sql) {
		// Scans from the end: a ')' lowers the count and a '(' raises it, so the count is 0 only
		// outside parentheses. The method returns true at the last lowercase "select" or "from"
		// found at that level.
		int sum = 0;
		for (int i = sql.length() - 1; i > 2; i--) {
			char c = sql.charAt(i);
			if (c == '(') {
				sum++;
			} else if (c == ')') {
				sum--;
			} else if (c == 't') {
				if (sql.charAt(i - 1) == 'c' && sql.charAt(i - 2) == 'e' && sql.charAt(i - 3) == 'l' && sql.charAt(i - 4) == 'e' && sql.charAt(i - 5) == 's') {
					if (sum == 0) {
						return true;
					}
				}
			} else if (c == 'm') {
				if (sql.charAt(i - 1) == 'o' && sql.charAt(i - 2) == 'r' && sql.charAt(i - 3) == 'f') {
					if (sum == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same backward scan for a lowercase "where" outside parentheses. "select * from (select *
	 * from t where x=1) a" gives false, so toString adds its own " where ".
	 */
	private static boolean isSelfWhere(String sql) {
		int sum = 0;
		for (int i = sql.length() - 1; i > 3; i--) {
			char c = sql.charAt(i);
			if (c == '(') {
				sum++;
			} else if (c == ')') {
				sum--;
			} else if (c == 'e') {
				if (sql.charAt(i - 1) == 'r' && sql.charAt(i - 2) == 'e' && sql.charAt(i - 3) == 'h' && sql.charAt(i - 4) == 'w' && sum == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public SQLUtil addScalar(Object[] scalar) {
		// Created on demand because the second constructor leaves scalars null.
		if (scalars == null) {
			scalars = new ArrayList<Object>();
		}
		for (int i = 0; i < scalar.length; i++) {
			scalars.add(scalar[i]);
		}
		return this;
	}

	/**
	 * parameters holds name/value pairs at even/odd positions, so an odd length fails at i + 1. A
	 * pair with an empty value removes the clause "[and|or] [not] field op :name" from sql. If
	 * every value is empty, the tag is replaced by nothing, and a where left with no condition
	 * before order by, group by, a closing parenthesis or the end is dropped.
	 */
	public void appendANDCondition(String tagName, String preTag, String sql, Object[] parameters) {
		// The replaced text replaces the tag in bfSQL, so it must be called before toString is
		// used.
		String strSQL = bfSQL.toString();
		boolean empty = true;
		String replaceSQL = sql;
		for (int i = 0; i < parameters.length; i += 2) {
			// Names are cast to String, so a non-String at an even position throws
			// ClassCastException.
			String name = (String) parameters[i];
			Object obj = parameters[i + 1];
			if (StringUtil.isEmpty(obj)) {
				// remove the whole condition that refers to the empty named parameter
				replaceSQL = replaceSQL.replaceAll("(?:and|or)?(?:\\s+not)?\\s*(?:(?:[a-zA-Z0-9\\_\\.\\-]+)|(?:[\\w\\_]+\\((?:[\\w\\.\\-\\'\\_]+)(\\,(?:[\\w\\.\\-\\']+))*\\)))\\s*(?:=|<=|>=|like)\\s*\\:" + name, "");
			} else {
				// Only non-empty values become named parameters, matching the clauses left in the
				// text.
				addNameParam(name, obj);
				empty = false;
			}
		}
		if (empty) {
			// With no usable value the tag is removed completely, including preTag.
			replaceSQL = "";
		} else {
			// Drops a leading and/or/where so preTag supplies the connector: "and a = :x" becomes
			// "a = :x".
			replaceSQL = replaceSQL.trim().replaceAll("^(and|or|where)\\s+(.*)", "$2");
			// When the base SQL has "where" directly before the tag, preTag is dropped to avoid
			// "where and". The tag is used as a regular expression in both matches and replaceAll.
			if (strSQL.matches(".*\\s+where\\s+" + tagName + ".*")) {
				preTag = "";
			}
			if (!StringUtil.isEmpty(replaceSQL.trim())) {
				replaceSQL = new StringBuilder(" ").append(preTag).append(" ").append(replaceSQL).append(" ").toString();
			}
		}
		bfSQL.setLength(0);
		// For "select * from t where #c order by id" with every value empty, the tag becomes empty
		// and the bare where is removed, giving "select * from t order by id".
		bfSQL.append(strSQL.replaceAll(tagName, replaceSQL).replaceAll("\\bwhere\\s+(?=order\\s|group\\s|\\)|$)", ""));
	}

	public void appendANDCondition(String tagName, String preTag, String sql, String fromName, Object fromValue, String toName, Object toValue) {
		String strSQL = bfSQL.toString();
		String replaceSQL = sql;
		// Both values present: the between clause is kept and both names are bound.
		if (!StringUtil.isNull(fromValue) && !StringUtil.isNull(toValue)) {
			addNameParam(fromName, fromValue);
			addNameParam(toName, toValue);
		} else {
			if (!StringUtil.isNull(fromValue)) {
				// Only from: " d between :a and :b" becomes "  d >= :a "; a "not" is moved before
				// the field.
				replaceSQL = replaceSQL.replaceAll("\\s(.+)\\s+(not)?\\s?between\\s+(:" + fromName + ")\\sand\\s+(:" + toName + ")", " $2 $1 >= $3 ");

				addNameParam(fromName, fromValue);
			} else if (!StringUtil.isNull(toValue)) {
				// Only to: the same rewrite keeps the upper name as "<= :to".
				replaceSQL = replaceSQL.replaceAll("\\s(.+)\\s+(not)?\\s?between\\s+(:" + fromName + ")\\sand\\s+(:" + toName + ")", " $2 $1 <= $4 ");
				addNameParam(toName, toValue);
			} else {
				// Neither value: the field and its between clause are removed, and no named
				// parameter is added.
				replaceSQL = replaceSQL.replaceAll("\\s[a-zA-Z0-9_.-]+\\s+(not)?\\s?between\\s+:" + fromName + "\\sand\\s+:" + toName, "");
			}
		}
		replaceSQL = replaceSQL.trim().replaceAll("^(and|or|where)\\s+(.*)", "$2");
		// Unlike the other tag overload, preTag is always kept and a leftover bare where is not
		// removed.
		if (!StringUtil.isEmpty(replaceSQL.trim())) {
			replaceSQL = new StringBuilder(" ").append(preTag).append(" ").append(replaceSQL).append(" ").toString();
		}
		bfSQL.setLength(0);
		bfSQL.append(strSQL.replaceAll(tagName, replaceSQL));
	}

	public Map<Object, Object> getEntitys() {
		return entitys;
	}

	public void setEntitys(Map<Object, Object> entitys) {
		this.entitys = entitys;
	}

	public boolean isEmpty() {
		// Checks the whole built text, so any non-empty base SQL makes this false.
		return StringUtil.isEmpty(this.toString());
	}

	public boolean isEmptyWhere() {
		// A builder with parameters counts as non-empty even without conditions, e.g. one made
		// with a non-empty initParam.
		if (StringUtil.isEmpty(this.bfWhere.toString()) && this.listParam.isEmpty()) {
			return true;
		}
		return false;
	}

	public boolean isBindVariable() {
		return bindVariable;
	}

	public void setBindVariable(boolean bindVariable) {
		this.bindVariable = bindVariable;
	}

	public boolean isOracleType() {
		// Asked on every call; each date condition and each sqlValue call on a Date consults
		// DAOFactory.
		return DAOFactory.getInstance().isOracleType();
	}

	/**
	 * 用于转换字符串拼接.
	 * 
	 * @param val the object
	 * @return the string
	 */
	private String sqlValue(Object val) {
		// Every result ends with a space: 12 gives "12 " and "it's" gives "'it''s' ". On other
		// databases a Date falls to the quoted String.valueOf form.
		StringBuilder bfs = new StringBuilder();
		if (val instanceof Number) {
			return bfs.append(val).append(" ").toString();
		}
		if ((val instanceof Date) && isOracleType()) {
			return bfs.append("to_date('").append(DateUtil.getFormatDate((Date) val, "yyyy-MM-dd HH:mm:ss")).append("','").append(ORACLE_DAT_FORMAT)
					.append("') ").toString();
		}
		return bfs.append("'").append(String.valueOf(val).replace("'", "''")).append("' ").toString();
	}
}
