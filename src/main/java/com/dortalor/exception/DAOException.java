/*
 * DAO-layer failure, unchecked through BaseException; KEY_DB_OPEN_ERROR and KEY_DB_SQL_ERROR are
 * error keys for the two constructors that take a key, which store it for getKey.
 */
package com.dortalor.exception;

/**
 * DAO控制抛出异常
 */
public class DAOException extends BaseException {

	private static final long serialVersionUID = -4903188377659686383L;

	/**
	 * 数据库打开异常码
	 */
	public static final String KEY_DB_OPEN_ERROR = "db.open_error";
	
	/**
	 * SQL语句错误码
	 */
	public static final String KEY_DB_SQL_ERROR = "db.sql_error";
	
	public DAOException(Exception e) {
		super(e);
	}

	public DAOException(String message) {
		super(message);
	}

	public DAOException(String key, String mesg) {
		super(key, mesg);
	}
	
	public DAOException(String errorKey, Exception e){
		super(errorKey,e);
	}
}
