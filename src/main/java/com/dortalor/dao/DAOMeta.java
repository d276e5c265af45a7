/*
 * Holds one SQL or HQL statement with its bind values, entity and scalar mappings, cache settings
 * and result shape, and turns them into Hibernate queries or JDBC statements on a given Session.
 * Callers build the text with the constructors, setStrSQL and append, add positional values with
 * addParam or a named map, and then call one of the create methods. Each create method binds the
 * stored values when it builds the query. The exception is createSQLUpdate, whose values are bound
 * afterwards through setUpdateParameter. The count methods derive a counting statement from this
 * same object and record its hash as countUUID, and skipParam lets the native count drop leading
 * positional values.
 */
package com.dortalor.dao;

import com.dortalor.log.Logger;
import com.dortalor.util.StringUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;
import org.hibernate.type.DateType;
import org.hibernate.type.TimestampType;
import org.hibernate.type.Type;

public class DAOMeta {
	private final static Logger logger = Logger.getLogger(DAOMeta.class);
	/**
	 * Positional bind values in placeholder order: Hibernate queries bind them from index 0, JDBC
	 * statements from index 1.
	 */
	protected List<Object> indexParam = null;
	/**
	 * Named bind values; keys are cast to String when bound.
	 */
	protected Map<Object, Object> nameParam = null;
	/**
	 * Maps a String alias to an entity Class; createSQLQuery registers each pair with addEntity.
	 */
	protected Map<Object, Object> entitys = null;
	/**
	 * Flat list of pairs: each even position holds a column alias String and the next position its
	 * Hibernate Type, e.g. ["id", Hibernate.LONG, "name", Hibernate.STRING].
	 */
	protected List<Object> scalars = null;
	protected String strSQL = "";
	protected List<Object> fetchs = null;
	protected boolean cache = false;
	protected String cacheRegion = null;
	/**
	 * Number of leading positional values that getCountSQLQuery leaves unbound.
	 */
	private int skipParam = 0;
	/**
	 * Hash text of the last count statement, set by both count methods.
	 */
	private String countUUID = null;
	/**
	 * Null leaves Hibernate's default row shape; MAP or LIST selects a transformer.
	 */
	private ResultTye resultType; 
	
	public int getSkipParam() {
		return skipParam;
	}
	public void setSkipParam(int skipParam) {
		this.skipParam = skipParam;
	}
	public String getCacheRegion() {
		return cacheRegion;
	}
	public void setCacheRegion(String cacheRegion) {
		this.cacheRegion = cacheRegion;
	}
	public ResultTye getResultType() {
		return resultType;
	}
	public void setResultType(ResultTye resultType) {
		this.resultType = resultType;
	}
	public boolean isCache() {
		return cache;
	}
	public void setCache(boolean cache) {
		this.cache = cache;
	}
	
	/**
	 * Only checks whether the list is non-empty; this class never reads the list's contents.
	 */
	public boolean isFetch() {
		if (fetchs == null || fetchs.isEmpty())
			return false;
		return true;
	}
	/**
	 * Starts with empty, non-null collections, so addParam, createSQLQuery and toString work right
	 * away.
	 */
	public DAOMeta(String strSQL) {
		this.strSQL = strSQL;
		entitys = new HashMap<Object,Object>(0);
		scalars = new ArrayList<Object>(0);
		nameParam = new HashMap<Object, Object>(0);
		indexParam = new ArrayList<Object>(0);
		fetchs = new ArrayList<Object>(0);
	}
	/**
	 * Stores the given collections as they are; createSQLQuery iterates entitys without a null
	 * check, so that map must be non-null if that method is used.
	 */
	public DAOMeta(String strSQL,List<Object>argsParam,Map<Object,Object>entitys,List<Object>scalars,Map<Object,Object>nameParam,List<Object>fetchs) {
		this.strSQL = strSQL;
		this.entitys = entitys;
		this.scalars = scalars;
		this.nameParam = nameParam;
		this.indexParam = argsParam;
		this.fetchs = fetchs;
	}
	
	/**
	 * Same as the previous constructor, plus the cache flag, cache region and result shape.
	 */
	public DAOMeta(String strSQL,List<Object>argsParam,Map<Object,Object>entitys,List<Object>scalars,Map<Object,Object>nameParam,List<Object>fetchs,boolean isCache,String cacheRegion,ResultTye resultType) {
		this.strSQL = strSQL;
		this.entitys = entitys;
		this.scalars = scalars;
		this.nameParam = nameParam;
		this.indexParam = argsParam;
		this.cache = isCache;
		this.fetchs = fetchs;
		this.cacheRegion = cacheRegion;
		this.resultType = resultType;
	}
	
	public List<Object> getIndexParam() {
		return indexParam;
	}
	
	public String getStrSQL() {
		return strSQL;
	}
	
	public void addParam(Object obj) {
		if (indexParam == null)
			indexParam = new ArrayList<Object>();
		indexParam.add(obj);
	}
	public void setindexParam(List<Object> list) {
		indexParam = list;
	}
	
	/**
	 * A trailing space is added so that a later append(String) does not join onto the last word,
	 * e.g. setStrSQL("select * from t") then append("where a=?") gives "select * from t where
	 * a=?".
	 */
	public void setStrSQL(String string) {
		strSQL = string +" ";
	}
	
	/**
	 * Builds a debug text. Only the even positions of scalars, which hold the aliases, are
	 * printed, e.g. {SQL='select ...', indexParam=[1, a],scalars=[id,name]}.
	 */
	public String toString() {
		StringBuilder bfs = new StringBuilder("{SQL='").append(strSQL).append("'");
		String common = "";//设置一个共同的变量
		if (indexParam != null && !indexParam.isEmpty()) {
			bfs.append(", indexParam=");
			bfs.append(indexParam);
		}
		if (nameParam != null && !nameParam.isEmpty()) {
			bfs.append(", nameParam=");
			bfs.append(nameParam);
		}
		if (scalars != null && !scalars.isEmpty()) {
			bfs.append(",scalars=[");
			common = "";
			for (int i = 0; i < scalars.size(); i += 2) {
				bfs.append(common);
				bfs.append(scalars.get(i));
				common = ",";
			}
			bfs.append("]");
		}
		if (entitys != null && !entitys.isEmpty()) {
			bfs.append(",entitys=[");
			common = "";
			for (Map.Entry<Object, Object> entity : entitys.entrySet()) {
				bfs.append(common);
				bfs.append(entity.getKey());
				bfs.append("=");
				bfs.append(entity.getValue());
				common = ",";
			}
			bfs.append("]");
		}
		bfs.append("} ");
		return bfs.toString();
	}
	
	/**
	 * Replaces a null statement with "" and a null positional list with an empty one, so append
	 * can concatenate and call addAll without null checks.
	 */
	public void validate() {
		strSQL = (strSQL == null) ? "" : strSQL;
		indexParam = (indexParam == null) ? new ArrayList<Object>() : indexParam;
	}
	
	/**
	 * Puts the other statement's text directly after this one, with no separator, and adds its
	 * positional values after ours, so placeholder order matches the joined text; its named
	 * values, entities and scalars are not merged. Returns this for chaining.
	 */
	public DAOMeta append(DAOMeta appendMeta) {
		if (appendMeta == null) return this;
		appendMeta.validate();
		validate();
		String strSQL = this.strSQL;
		this.strSQL = strSQL + appendMeta.getStrSQL();
		this.indexParam.addAll(appendMeta.getIndexParam());
		return this;
	}
	
	/**
	 * A null argument appends nothing, and no space is inserted before the new text.
	 */
	public DAOMeta append(String strSQL) {
		strSQL = (strSQL == null)?"":strSQL;
		validate();
		this.strSQL = this.strSQL+strSQL;
		return this;
	}
	
	/**
	 * Order: entity aliases, then scalar columns, then named and positional values with caching,
	 * then the result transformer.
	 */
	public SQLQuery createSQLQuery(Session session) {
		SQLQuery q = session.createSQLQuery(strSQL);
		Iterator<?> iParams = entitys.keySet().iterator();
		String name = null;
		while (iParams.hasNext()) {
			// Keys must be String aliases and values Class objects, or these casts throw.
			name = (String) iParams.next();
			q.addEntity(name,(Class)entitys.get(name));//如果同名那有效吗?
		}
		setScalar(q);
		setQueryParameter(q);
		setResultType(q);
		return q;
	}
	
	/**
	 * MAP turns each row into a Map keyed by column alias and LIST into a List of column values;
	 * any other value, including null, sets no transformer.
	 */
	public void setResultType(SQLQuery q) {
		if (ResultTye.MAP.equals(resultType)) {
			q.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		} else if (ResultTye.LIST.equals(resultType)) {
			q.setResultTransformer(Transformers.TO_LIST);
		}
	}
	
	public void setResultType(Query q) {
		if (ResultTye.MAP.equals(resultType)) {
			q.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		} else if (ResultTye.LIST.equals(resultType)) {
			q.setResultTransformer(Transformers.TO_LIST);
		}
	}
	
	public PreparedStatement createSQLUpdate(Session session) throws SQLException {
		if (logger.isDebug())
			logger.error(new StringBuilder("execute update sql [").append(strSQL).append("]").toString());
		// Only prepares the statement on the session's own connection; values must then be bound
		// with setUpdateParameter before it runs.
		Connection c = session.connection();
		PreparedStatement ps = c.prepareStatement(strSQL);
		return ps;
	}
	
	/**
	 * Binds all named values and positional values from index 0, then applies caching and the
	 * result shape.
	 */
	public Query createQuery(Session session) {
		Query q = session.createQuery(strSQL);
		setQueryParameter(q);
		setResultType(q);
		return q;
	}
	
	/**
	 * Defaults to turning auto-commit off.
	 */
	public CallableStatement createCall(Session session) throws SQLException {
		return createCall(session,false);
	}
	
	public CallableStatement createCall(Session session,boolean autoCommit) throws SQLException {
		if (logger.isDebug())
			logger.error(new StringBuilder("execute call sql [").append(strSQL).append("]").toString());
		Connection con = session.connection();
		// Switches the mode on the session's connection itself, so the change stays in effect for
		// later work on that connection.
		con.setAutoCommit(autoCommit);
		
		CallableStatement call = con.prepareCall(strSQL);
		// A null or empty list leaves the call with no bound values.
		if (indexParam != null && indexParam.size() > 0) {
			Iterator<?> iParams = indexParam.iterator();		
			Object obj = null;
			// JDBC parameter indexes start at 1
			int i = 1;
			while (iParams.hasNext()) {
				obj = iParams.next();
				setCallParameter(call, i, obj);
				i++;
			}
			return call;
		}
		return call;
	}
	
	/**
	 * The count text comes from CountUtil.countSQL and must yield a column aliased "count", read
	 * as an integer from the first row.
	 */
	public int getCountSQLQuery(Session session) throws HibernateException {
		String countSQL = CountUtil.countSQL(this);
		setCountUUID(String.valueOf(countSQL.hashCode()));
		SQLQuery q = session.createSQLQuery(countSQL);
		q.addScalar("count", Hibernate.INTEGER);
		// Binds a named value only if ":name" occurs in the count text, and drops the first
		// skipParam positional values, e.g. skipParam=1 with indexParam [5, "x"] binds only "x",
		// at index 0.
		setQueryParameter(q,countSQL,skipParam);
		return StringUtil.getCount(q.list().get(0));
	}
	
	/**
	 * Binds every named and positional value without filtering and expects a single result row.
	 */
	public int getCountQuery(Session session) throws HibernateException {
		String countHQL = CountUtil.countHQL(this);
		setCountUUID(String.valueOf(countHQL.hashCode()));
		Query q = session.createQuery(countHQL);
		setQueryParameter(q);
		return StringUtil.getCount(q.uniqueResult());
	}
	
	/**
	 * The list must have even length, because each alias reads its type at i+1.
	 */
	private void setScalar(SQLQuery query) {
		if (scalars == null || scalars.size() < 1) 
			return ;
			for (int i = 0; i < scalars.size(); i += 2) {
				String name = (String) scalars.get(i);
				Type type = (Type)scalars.get(i + 1);
				// Date-typed columns are read as timestamps so the time of day is kept.
				if (type instanceof DateType) {
                    query.addScalar(name, new TimestampType());
                } else {
                    query.addScalar(name, type);
                }
			}
	}
	
	/**
	 * skipParam is a local copy, so counting it down leaves the field unchanged for later calls.
	 */
	private void setQueryParameter(Query query,String sql,int skipParam) {
		if (nameParam != null && nameParam.size() > 0) {
			Iterator<?> iParams = nameParam.keySet().iterator();
			String name = null;
			while (iParams.hasNext()) {
				// Named values that only the dropped parts of the original text used are skipped
				// here, since binding them would name an absent parameter.
				name = (String) iParams.next();
//				id=:id or name=:name
				if (sql.indexOf(new StringBuilder(":").append(name).toString()) >= 0) {
					setQueryParameter(query, name, nameParam.get(name));
				}
			}
		}
		if (indexParam != null && indexParam.size() > 0) {
			Iterator<?> iParams = indexParam.iterator();		
			Object obj = null;
			int index = 0;
			while (iParams.hasNext()) {
				obj = iParams.next();
				if(skipParam>0){
					skipParam--;
				}else{
					setQueryParameter(query, index, obj);
					index++;
				}
			}
		}
		// When cache is true every query built here is marked cacheable; a null region leaves
		// Hibernate's default region.
		if (cache) {
			query.setCacheable(cache);//query hint
			if (cacheRegion != null) {
				query.setCacheRegion(cacheRegion);
			}
		} 
	}
	
	/**
	 * Used by createSQLQuery, createQuery and getCountQuery.
	 */
	private void setQueryParameter(Query query) {
		if (nameParam != null && nameParam.size() > 0) {
			Iterator<?> iParams = nameParam.keySet().iterator();
			String name = null;
			while (iParams.hasNext()) {
				name = (String) iParams.next();
				setQueryParameter(query,name,nameParam.get(name));
			}
		}
		if (indexParam != null && indexParam.size() > 0) {
			Iterator<?> iParams = indexParam.iterator();		
			Object obj = null;
			int i = 0;
			while (iParams.hasNext()) {
				obj = iParams.next();
				setQueryParameter(query, i, obj);
				i++;
			}
		}
		if (cache) {
			query.setCacheable(cache);//query hint
			if (cacheRegion != null) {
				query.setCacheRegion(cacheRegion);
			}
		} 
	}
	
	/**
	 * Binds indexParam from index 1 on a statement made by createSQLUpdate; named values are not
	 * used on JDBC statements.
	 */
	public void setUpdateParameter(PreparedStatement state) throws SQLException {
		if (indexParam != null && indexParam.size() > 0) {
			Iterator<?> iParams = indexParam.iterator();		
			Object obj = null;
			int i = 1;
			while (iParams.hasNext()) {
				obj = iParams.next();
				setStatementParameter(state,i,obj);
				i++;
			}
		}
	}
	/**
	 * Chooses the setter by runtime class. A null value or a String goes through setString,
	 * java.util.Date values become timestamps, and any other class is bound as its toString text,
	 * e.g. a BigDecimal 1.50 becomes "1.50". A null name is ignored after logging.
	 */
	private void setQueryParameter(Query query,String name,Object value) {
		if (logger.isDebug()) logger.debug(new StringBuilder("param :").append(name).append(" value is [").append(value).append("]").toString());
		if( name == null) return ;
		if (value == null || value instanceof String) {
			query.setString(name, (String) value);
		} else if (value instanceof Long) {
			query.setLong(name, (Long) value);
		}  else if (value instanceof Short) {
			query.setShort(name, (Short) value);
		} else if (value instanceof java.util.Date) {
			query.setTimestamp(name, (java.util.Date) value);
		}  else if (value instanceof Timestamp) {
			query.setTimestamp(name, (java.util.Date) value);
		} else if (value instanceof Integer) {
			query.setInteger(name, ((Integer) value).intValue());
		} else if (value instanceof Double) {
			query.setDouble(name, (Double) value);
		} else if (value instanceof Float) {
			query.setFloat(name, (Float) value);
		} else {
			query.setString(name, value.toString());
		}
	}
	
	/**
	 * Same type mapping as the named form, at zero-based position i.
	 */
	private void setQueryParameter(Query query,int i,Object value) {
		if (logger.isDebug()) logger.debug(new StringBuilder("param ").append(i).append(" value is [").append(value).append("]").toString());
		// A null value is bound as a null string.
		if (value == null || value instanceof String) {
			query.setString(i, (String) value);
		} else if (value instanceof Long) {
			query.setLong(i, (Long) value);
		} else if (value instanceof Short) {
			query.setShort(i, (Short) value);
		} else if (value instanceof Timestamp) {
			query.setTimestamp(i, (java.util.Date) value);
		} else if (value instanceof java.util.Date) {
			query.setTimestamp(i, (java.util.Date) value);
		} else if (value instanceof Integer) {
			query.setInteger(i, ((Integer) value).intValue());
		} else if (value instanceof Double) {
			query.setDouble(i, (Double) value);
		} else if (value instanceof Float) {
			query.setFloat(i, (Float) value);
		} else {
			query.setString(i, value.toString());
		}
	}
	
	/**
	 * JDBC positions start at 1. Null is bound with Types.NULL, a java.util.Date becomes a
	 * Timestamp with the same millisecond value, and other unlisted types are bound as text.
	 */
	private void setStatementParameter(PreparedStatement update,int i,Object value) throws SQLException {
		if (logger.isDebug()) logger.debug(new StringBuilder("param ").append(i).append(" value is [").append(value).append("]").toString());
		if (value == null) {
			update.setNull(i, java.sql.Types.NULL);
			return;
		}
		if (value instanceof String) {
			update.setString(i, (String) value);
		}  else if (value instanceof Long) {
			update.setLong(i, (Long) value);
		} else if (value instanceof Short) {
			update.setShort(i,(Short)value);
		} else if (value instanceof java.util.Date) {
			update.setTimestamp(i, new Timestamp(((java.util.Date) value).getTime()));
		}  else if (value instanceof Timestamp) {
			update.setTimestamp(i, (Timestamp) value);
		} else if (value instanceof Integer) {
			update.setInt(i,(Integer)value);
		}  else if (value instanceof Double) {
			update.setDouble(i,(Double)value);
		}  else if (value instanceof Float) {
			update.setFloat(i, (Float)value);
		} else {
			update.setString(i,value.toString());
		}
	}
	
	/**
	 * Unlike the statement form, unlisted types, Double and Float among them, go through
	 * setObject, so the driver chooses the SQL type.
	 */
	private void setCallParameter(CallableStatement query,int i,Object value) throws SQLException {
		if (logger.isDebug()) logger.debug(new StringBuilder("param ").append(i).append(" value is [").append(value).append("]").toString());
		if (value == null) {
			query.setNull(i, java.sql.Types.NULL);
			return;
		}
		if (value instanceof String) {
			query.setString(i, (String) value);
		} else if (value instanceof Long) {
			query.setLong(i, (Long) value);
		} else if (value instanceof Short) {
			query.setShort(i, (Short) value);
		} else if (value instanceof java.util.Date) {
			java.util.Date date = (java.util.Date) value;
			query.setTimestamp(i, new Timestamp(date.getTime()));
		} else if (value instanceof Timestamp) {
			query.setTimestamp(i, (Timestamp) value);
		} else if (value instanceof Integer) {
			query.setInt(i,(Integer)value);
		} else {
			query.setObject(i, value);
		}
	}
	/**
	 * @return the fetchs
	 */
	public List<?> getFetchs() {
		return fetchs;
	}
	/**
	 * @return the countUUID
	 */
	public String getCountUUID() {
		return countUUID;
	}
	/**
	 * @param countUUID the countUUID to set
	 */
	public void setCountUUID(String countUUID) {
		this.countUUID = countUUID;
	}
	/**
	 * @return the nameParam
	 */
	public Map<Object, Object> getNameParam() {
		return nameParam;
	}
	/**
	 * @param nameParam the nameParam to set
	 */
	public void setNameParam(Map<Object, Object> nameParam) {
		this.nameParam = nameParam;
	}
	/**
	 * @return the entitys
	 */
	public Map<Object, Object> getEntitys() {
		return entitys;
	}
	/**
	 * @param entitys the entitys to set
	 */
	public void setEntitys(Map<Object, Object> entitys) {
		this.entitys = entitys;
	}
	/**
	 * @return the scalars
	 */
	public List<Object> getScalars() {
		return scalars;
	}
	/**
	 * @param scalars the scalars to set
	 */
	public void setScalars(List<Object> scalars) {
		this.scalars = scalars;
	}
	/**
	 * @param indexParam the indexParam to set
	 */
	public void setIndexParam(List<Object> indexParam) {
		this.indexParam = indexParam;
	}
	/**
	 * @param fetchs the fetchs to set
	 */
	public void setFetchs(List<Object> fetchs) {
		this.fetchs = fetchs;
	}
	
}
