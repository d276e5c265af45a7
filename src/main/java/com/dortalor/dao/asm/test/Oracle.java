/*
 * DAOCheckMethodAdapter injects static calls into this class. Its findUserNum builds a DAOMeta
 * that counts user_info rows by role_id and status, with userNum as an integer scalar.
 */
package com.dortalor.dao.asm.test;

import com.dortalor.dao.DAOMeta;
import com.dortalor.dao.SQLUtil;

import org.hibernate.Hibernate;

public class Oracle {
	public static DAOMeta findUserNum(String roleId,String status){
		SQLUtil util = new SQLUtil("select nvl(count(ui.user_id),0) as userNum from user_info ui ");
		util.appendANDCondition("ui.role_id", "=", roleId);
		util.appendANDCondition("ui.status","=",status);
		util.addScalar(new Object[]{"userNum",Hibernate.INTEGER});
		return util.getDAOMeta();
	}
}
