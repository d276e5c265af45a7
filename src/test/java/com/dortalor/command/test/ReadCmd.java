/*
 * Lists every t_user name in ascending order as the string form of the query result. Unlike most
 * commands here, its config sets no delayOpen or transaction flag.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;
import com.dortalor.dao.DAOTemplet;
import com.dortalor.dao.SQLUtil;

@EventConfig(eventName = "Read")
public class ReadCmd extends Command {
	public void performed() {
		response.set("names", new DAOTemplet(this).querySQL(new SQLUtil("select name from t_user order by name"))
				.toString());
	}

	public void validate() {
	}
}
