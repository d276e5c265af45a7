package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.AdvancedCommand;
import com.dortalor.dao.DAOTemplet;
import com.dortalor.dao.SQLUtil;

/**
 * Writes one row through each of the two session factories, in one transaction opened late.
 */
@EventConfig(delayOpen = true, transaction = true, eventName = "Adv")
public class AdvCmd extends AdvancedCommand {
	public void performed() {
		DAOTemplet dao = new DAOTemplet(this);
		getSession();
		response.set("start", getCurrent());
		dao.insertSQL(new SQLUtil("insert into t_user(name, status) values (?, ?)").addParam("s0", "adv"));
		next();
		dao.insertSQL(new SQLUtil("insert into t_user(name, status) values (?, ?)").addParam("s" + getCurrent(),
				"adv"));
	}

	public void validate() {
	}
}
