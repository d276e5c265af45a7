package com.dortalor.event.user;

import com.dortalor.event.serializable.IWritable;

/**
 * 用户对象
 * 
 */
public interface IUserProfile extends IWritable{
	
	/**
	 * session里常量对象
	 */
	public static final String SESSION_USER = "userInfo";
	
	/**
	 * 取用户密码
	 * @return
	 */
	public String getUserPass();

	/**
	 * Setter paired with getUserPass. UserProfile keeps the value as given and writeFields
	 * serializes it with the other fields.
	 */
	public void setUserPass(String userPass);

	/**
	 * 设定userId
	 */
	public void setUserId(String userId);

	/**
	 * 取userId
	 * 
	 * @return
	 */
	public String getUserId();

	/**
	 * 取roleId
	 * 
	 * @return
	 */
	public String getRoleId();

	/**
	 * 取userName
	 * 
	 * @return
	 */
	public String getUserName();

	/**
	 * 取organizationId
	 * 
	 * @return
	 */
	public String getOrgId();

	/**
	 * 取groupId
	 * 
	 * @return
	 */
	public String getGroupId();

	/**
	 * 设定groupId
	 */
	public void setGroupId(String string);

	/**
	 * 设定orgId
	 */
	public void setOrgId(String string);

	/**
	 * 设定roleId
	 */
	public void setRoleId(String string);

	/**
	 * 设定userName
	 */
	public void setUserName(String string);

}
