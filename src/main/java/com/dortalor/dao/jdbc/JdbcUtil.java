package com.dortalor.dao.jdbc;

import com.dortalor.dao.CountUtil;
import com.dortalor.dao.DAOMeta;
import com.dortalor.log.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Binds the positional parameters of a DAOMeta to JDBC statements and callable statements.
 */
public class JdbcUtil {

	/**
	 * 日志
	 */
	private final static Logger logger = Logger.getLogger(JdbcUtil.class);

	/**
	 * 功能：获取count查询SQL
	 * @param meta 信息容器
	 * @param con 数据库联接
	 * @return count查询SQL返回的结果
	 * @throws SQLException 
	 */
	public int getCountSQLQuery(DAOMeta meta, Connection con) throws SQLException {
		String countSQL = CountUtil.countSQL(meta);
		// The count id is the Java hashCode of the count SQL, so equal SQL gives equal ids, but
		// different SQL can share one.
		meta.setCountUUID(String.valueOf(countSQL.hashCode()));
		try (PreparedStatement ps = createStatement(countSQL, con)) {
			// The first getSkipParam() entries of the index list are not bound; with 3 entries and a
			// skip of 1, entries 2 and 3 go to positions 1 and 2.
			setSQLParameter(meta,ps,meta.getSkipParam());
			ResultSet result = ps.executeQuery();
			// Reads the column labelled "count"; an empty result gives 0. Closing the statement
			// closes the result.
			return result.next() ? result.getInt("count") : 0;
		}
	}
	/**
	 *  功能：设置SQL的所需要的输入参数
	 * @param ps SQL执行器
	 * @throws SQLException 
	 */
	private void setSQLParameter(DAOMeta meta, PreparedStatement ps,int skipParam) throws SQLException {
		List<Object> indexParam = meta.getIndexParam();
		if (indexParam != null && indexParam.size() > 0) {
			Iterator<?> iParams = indexParam.iterator();
			int index = 1;
			while (iParams.hasNext()) {
				Object obj = iParams.next();
				// Skipped entries do not advance index, so the bound values keep consecutive
				// positions from 1.
				if(skipParam > 0){
					-- skipParam;
					continue;
				}
				setStatementParameter(ps, index, obj);
				index++;
			}
		}
	}

	/**
	 * Binds every entry of the index list in order from position 1, skipping none.
	 */
	private void setSQLParameter(DAOMeta meta, PreparedStatement ps) throws SQLException {
		List<Object> indexParam = meta.getIndexParam();
		if (indexParam != null && indexParam.size() > 0) {
			Iterator<?> iParams = indexParam.iterator();
			int i = 1;
			while (iParams.hasNext()) {
				Object obj = iParams.next();
				setStatementParameter(ps, i, obj);
				i++;
			}
		}
	}

	/**
	 * 功能: 设置Update查询参数
	 * @param update SQL执行器
	 * @param i 执行参数的位置
	 * @param value 执行参数
	 * @throws SQLException
	 */
	private void setStatementParameter(PreparedStatement update, int i, Object value) throws SQLException {
		if (logger.isDebug()) {
			logger.debug("param " + i + " value is [" + value + "]");
		}
		if (value != null) {
			if (value instanceof String) {
				update.setString(i, (String) value);
			} else if (value instanceof Long) {
				update.setLong(i, ((Long) value).longValue());
			} else if (value instanceof Short) {
				update.setShort(i, ((Short) value).shortValue());
			} else if (value instanceof Date) {
				Date date = (Date) value;
				update.setTimestamp(i, new Timestamp(date.getTime()));
			} else if (value instanceof Timestamp) {
				update.setTimestamp(i, (Timestamp) value);
			} else if (value instanceof Integer) {
				update.setInt(i, ((Integer) value).intValue());
			} else if (value instanceof Double) {
				update.setDouble(i, ((Double) value).doubleValue());
			} else if (value instanceof Float) {
				update.setFloat(i, ((Float) value).floatValue());
			} else {
				update.setString(i, value.toString());
			}
		} else {
			// A null is bound as Types.NULL whatever the column type is.
			update.setNull(i, Types.NULL);
		}
	}

	/**
	 *  功能: 创建存储过程执行器
	 * @param meta 数据信息
	 * @param c 数据库联接
	 * @return
	 * @throws SQLException 
	 */
	public CallableStatement createCall(DAOMeta meta, Connection c) throws SQLException {
		// Defaults autoCommit to false, so the caller has to commit or roll back on this
		// connection.
		return createCall(meta, c, false);
	}

	/**
	 *  功能: 创建存储过程执行器
	 * @param meta 数据信息
	 * @param con 数据库联接
	 * @param autoCommit 是否自动提交数据
	 * @return 存储过程执行器
	 * @throws SQLException 
	 */
	public CallableStatement createCall(DAOMeta meta, Connection con, boolean autoCommit) throws SQLException {
		if (logger.isDebug()) {
			logger.error("execute call sql [" + meta.getStrSQL() + "]");
		}
		// This changes the mode of the connection itself, and the change stays after the call is
		// closed.
		con.setAutoCommit(autoCommit);
		CallableStatement call = con.prepareCall(meta.getStrSQL());
		List<Object> indexParam = meta.getIndexParam();
		if (indexParam != null && indexParam.size() > 0) {
			Iterator<?> iParams = indexParam.iterator();
			int i = 1;
			while (iParams.hasNext()) {
				Object obj = iParams.next();
				// Parameters are bound in list order from position 1; none are skipped here.
				setCallParameter(call, i, obj);
				i++;
			}
		}
		return call;
	}

	private void setCallParameter(CallableStatement query, int i, Object value) throws SQLException {
		if (logger.isDebug()) {
			logger.debug("param " + i + " value is [" + value + "]");
		}
		// String, Long, Short, Date, Timestamp and Integer are bound with their own setters, any
		// other type through setObject, and a null as Types.NULL.
		if (value != null) {
			if (value instanceof String) {
				query.setString(i, (String) value);
			} else if (value instanceof Long) {
				query.setLong(i, ((Long) value).longValue());
			} else if (value instanceof Short) {
				query.setShort(i, ((Short) value).shortValue());
			} else if (value instanceof Date) {
				Date date = (Date) value;
				query.setTimestamp(i, new Timestamp(date.getTime()));
			} else if (value instanceof Timestamp) {
				query.setTimestamp(i, (Timestamp) value);
			} else if (value instanceof Integer) {
				query.setInt(i, ((Integer) value).intValue());
			} else {
				query.setObject(i, value);
			}
		} else {
			query.setNull(i, Types.NULL);
		}
	}

	/**
	 * 功能: 创建执行Update的整合器
	 * @param strSQL 查询字
	 * @param c 数据库联接
	 * @return Update执行器
	 * @throws SQLException
	 */
	private PreparedStatement createStatement(String strSQL, Connection c) throws SQLException {
		if (logger.isDebug()) {
			logger.error("execute update sql [" + strSQL + "]");
		}
		return c.prepareStatement(strSQL);
	}
}
