/*
 * Base of both request and response events: it holds the command class, its name, the user profile
 * and an optional alias, and defines equality on command class name plus user. setEventClass keeps
 * the class and its name in step, and since the class field is transient only the name goes with a
 * serialized event.
 */
package com.dortalor.event.impl;

import com.dortalor.command.Command;
import com.dortalor.event.serializable.IWritable;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.event.user.impl.UserProfile;
import com.dortalor.util.StringUtil;

public abstract class AbstractEventImpl implements IWritable {

	private static final long serialVersionUID = 4458022860430124259L;

	/**
	 * 指令类, transient序列化时忽略
	 */
	protected transient Class<? extends Command> eventClass = null;

	/**
	 * 指令类名字
	 */
	protected String commandClassName = null;
	/**
	 * 客户属性
	 */
	protected IUserProfile user = null;

	/**
	 * 事件名称，作为事件的别名，未设置时使用指令类名字
	 */
	protected String eventName = null;

	public String getEventName() {
		// The alias wins when set; with no alias and a command class name of "a.B", the result is
		// "a.B".
		return eventName == null ? commandClassName : eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality ignores eventName and eventClass: two events match when StringUtil.equals holds
		// for both their command class names and their users. A non-event argument yields false.
		boolean is = false;
		AbstractEventImpl impl = null;
		if (this == obj) {
			is = true;
		}
		if ((obj instanceof AbstractEventImpl)) {
			impl = (AbstractEventImpl) obj;
			is = StringUtil.equals(this.commandClassName,
					impl.getCommandClassName());
			if (!is) {
				return is;
			}
			is = StringUtil.equals(this.user, impl.getUser());
			return is;
		} else {
			return is;
		}
	}

	@Override
	public int hashCode() {
		// Mixes the same two fields that equals compares, so equal events share a hash; with both
		// fields null the result is 17*31*31 = 16337.
		int hash = 17;
		hash = hash * 31
				+ (this.commandClassName == null ? 0 : this.commandClassName
						.hashCode());
		hash = hash * 31 + (this.user == null ? 0 : this.user.hashCode());
		return hash;
	}

	/**
	 * 获取 指令类
	 * 
	 * @return eventClass 指令类
	 */
	public Class<? extends Command> getEventClass() {
		return eventClass;
	}

	/**
	 * 设置 指令类
	 * 
	 * @param pEventClass
	 *            指令类
	 */
	public void setEventClass(Class<? extends Command> pEventClass) {
		// A null class is ignored, leaving the previous class and name in place.
		if (pEventClass != null) {
			this.eventClass = pEventClass;
			this.commandClassName = pEventClass.getName();
		}
	}

	/**
	 * 获取 指令类名字
	 * 
	 * @return commandClassName 指令类名字
	 */
	public String getCommandClassName() {
		return commandClassName;
	}

	/**
	 * 设置 指令类名字
	 * 
	 * @param commandClassName
	 *            指令类名字
	 */
	public void setCommandClassName(String commandClassName) {
		this.commandClassName = commandClassName;
	}

	/**
	 * 获取 客户属性
	 * 
	 * @return user 客户属性
	 */
	public IUserProfile getUser() {
		return user;
	}

	/**
	 * 设置 客户属性
	 * 
	 * @param user
	 *            客户属性
	 */
	public void setUser(IUserProfile user) {
		this.user = user;
	}

	/**
	 * 设置用户信息
	 * 
	 * @param userId
	 * @param userPass
	 */
	public void setUser(String userId, String userPass) {
		this.user = new UserProfile(userId, userPass);
	}

	public void release() {
		// eventName is left as it is.
		this.eventClass = null;
		this.commandClassName = null;
		user = null;

	}

}
