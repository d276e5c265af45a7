/*
 * Holds a user's id, password, group, organization, role and name as plain mutable strings.
 * readFields and writeFields stream all six through StringUtil in one fixed order: userId,
 * userPass, groupId, orgId, roleId, userName. Because the order matches, a record written by one
 * reads back through the other.
 */
package com.dortalor.event.user.impl;

import com.dortalor.event.user.IUserProfile;
import com.dortalor.util.StringUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserProfile implements IUserProfile{

	/**
	 * Version tag checked by Java serialization, which IWritable brings in through Serializable.
	 */
	private static final long serialVersionUID = 9172710055589624605L;

	private String groupId = null;

	private String orgId = null;

	private String userId = null;
	
	private String userPass = null;

	private String roleId = null;

	private String userName = null;

	public UserProfile() {
	}
	
	/**
	 * Sets only the id and password; group, organization, role and name stay null.
	 */
	public UserProfile(String userId,String userPass){
		this.userId = userId;
		this.userPass = userPass;
	}

	public String getGroupId() {
		return groupId;
	}
	
	public String getOrgId() {
		return orgId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	/**
	 * Must read in exactly the order writeFields writes; reordering either method alone shifts
	 * every later field into the wrong member.
	 */
	public void readFields(DataInput in) throws IOException {
		this.userId = StringUtil.readString(in);
		this.userPass = StringUtil.readString(in);
		this.groupId =StringUtil.readString(in);
		this.orgId =StringUtil.readString(in);
		this.roleId =StringUtil.readString(in);
		this.userName = StringUtil.readString(in);
	}

	public void writeFields(DataOutput out) throws IOException {
		StringUtil.writeString(out, userId);
		StringUtil.writeString(out, userPass);
		StringUtil.writeString(out, this.groupId);
		StringUtil.writeString(out, this.orgId);
		StringUtil.writeString(out, this.roleId);
		StringUtil.writeString(out, this.userName);
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
