package com.dortalor.event.user;

import com.dortalor.event.serializable.IWritable;

/**
 * 用户角色
 *
 */
public interface IUserRole extends IWritable{
	/**
	 * session里常量对象
	 */
	public static final String USER = "user";

	/**
	 * 取角色ID
	 * 
	 * @return
	 */
	public String getRoleId();

}
