/*
 * Runs the data-access case named by the request's "op" in a transaction, using one DAOTemplet
 * built on this command. The cases cover entity CRUD, HQL and SQL queries with each result type,
 * DML and batches, stored procedures, failure and error paths, paging, template conditions,
 * generated ids and DAO lookup. Each writes its results into the response as short strings, so a
 * caller can compare them against expected text. An op that matches no branch leaves the response
 * untouched.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.business.Business;
import com.dortalor.command.Command;
import com.dortalor.dao.DAOTemplet;
import com.dortalor.dao.ResultTye;
import com.dortalor.dao.SQLUtil;
import com.dortalor.exception.AppException;
import com.dortalor.pagelist.PageList;
import com.dortalor.test.dao.UserDAO;
import com.dortalor.test.entity.BusItem;
import com.dortalor.test.entity.BusOrder;
import com.dortalor.test.entity.TestUser;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;

/**
 * Runs the data-access operation named by the request's "op" in one transaction.
 */
@EventConfig(transaction = true, eventName = "Dao")
public class DaoCmd extends Command {
	public void performed() {
		DAOTemplet dao = new DAOTemplet(this);
		String op = request.getString("op");
		if (op.equals("crud")) {
			// The ids are assigned by the database on save, so find and get below can use them
			// right after. The end state keeps only "amy", because "bob" is deleted.
			TestUser ann = new TestUser("ann", "on", new Date());
			TestUser bob = new TestUser("bob", "on", new Date());
			dao.save(ann);
			dao.save(bob);
			TestUser found = dao.find(TestUser.class, ann.getId());
			found.setName("amy");
			dao.update(found);
			dao.delete(dao.get(TestUser.class, bob.getId()));
		} else if (op.equals("query")) {
			response.set("hql", names(dao.query("from TestUser u order by u.name")));
			// The default result type returns each row as an Object array, here the name and
			// status of the first row.
			response.set("array", Arrays.toString((Object[]) dao.querySQL(
					new SQLUtil("select name, status from t_user order by name")).get(0)));
			SQLUtil maps = new SQLUtil("select name as NAME from t_user order by name");
			// MAP keys each row by column alias, so "NAME" reads the first row's name.
			maps.setResultType(ResultTye.MAP);
			response.set("map", ((Map<?, ?>) dao.querySQL(maps).get(0)).get("NAME"));
			SQLUtil lists = new SQLUtil("select name, status from t_user order by name");
			lists.setResultType(ResultTye.LIST);
			// LIST gives each row as a list; index 1 is the second row.
			response.set("list", dao.querySQL(lists).get(1).toString());
			response.set("entity", names(dao.querySQL(new SQLUtil("select {u.*} from t_user u order by u.name")
					.addEntity("u", TestUser.class))));
			// The same instant is bound first as a Timestamp and then as a plain Date, so "at" and
			// "atDate" show whether both types match the TIMESTAMP column.
			response.set("at", names(dao.query(new SQLUtil("from TestUser u").appendANDCondition("u.created", "=",
					Timestamp.valueOf("2020-05-06 07:08:09")))));
			response.set("atDate", names(dao.query(new SQLUtil("from TestUser u").appendANDCondition("u.created", "=",
					new Date(Timestamp.valueOf("2020-05-06 07:08:09").getTime())))));
			// Null is bound once by position and once by name, and both row counts are joined with
			// a space.
			response.set("nulls", dao.querySQL(new SQLUtil("select name from t_user where ? is null").addParam((Object) null))
					.size() + " " + dao.querySQL(new SQLUtil("select name from t_user where :n is null").addNameParam("n", null)).size());
		} else if (op.equals("dml")) {
			response.set("updated", dao.updateSQL(new SQLUtil("update t_user set status = ? where name = ?")
					.addParam("off", "ann")));
			response.set("batch", Arrays.toString(dao.inertBatchSQL(
					new SQLUtil("insert into t_user(name, status) values (?, ?)").addParam("cat", "new"),
					new SQLUtil("insert into t_user(name, status) values (?, ?)").addParam("dan", "new"))));
			// This HQL bulk update turns the rows just batch-inserted with status "new" into
			// "bulk".
			response.set("bulk", dao.update(new SQLUtil("update TestUser set status = 'bulk' where status = 'new'")));
			response.set("deleted", dao.deleteSQL(new SQLUtil("delete from t_user where name = ?").addParam("bob")));
		} else if (op.equals("call")) {
			dao.call(new SQLUtil("{call p_add_user(?)}").addParam("proc"));
			// The procedure is called twice, with a string argument and then with a double.
			dao.call(new SQLUtil("{call p_add_user(?)}").addParam(2.5));
		} else if (op.equals("fail")) {
			// "ghost" is saved before the throw, so whether it persists shows how an AppException
			// ends the transaction.
			dao.save(new TestUser("ghost", "on", new Date()));
			throw new AppException("boom");
		} else if (op.equals("error")) {
			dao.save(new TestUser("e1", "on", new Date()));
			// Unlike "fail", this adds an error without throwing, so the saved "e1" shows how a
			// response error alone ends the transaction.
			response.addError("e1");
		} else if (op.equals("search")) {
			PageList page = dao.search(new SQLUtil("from TestUser u").addOrderBy("u.name"), request.createPageList(2));
			response.set("page", page.toPage());
			response.set("state", page.getTotalNum() + "/" + page.getTotalPage() + " up=" + page.isUp() + " down="
					+ page.isDown());
			page = dao.searchSQL(new SQLUtil("select name from t_user order by name"), request.createPageList(3));
			response.set("sql", page.getList() + " " + page.getTotalNum() + " down=" + page.isDown());
			// Order.desc sorts the criteria page by name descending, the reverse of the other
			// searches.
			page = DAOTemplet.searchByCriteria(getSession().createCriteria(TestUser.class), request.createPageList(3),
					Order.desc("name"));
			response.set("criteria", names(page.getList()));
			response.set("items", DAOTemplet.searchByCriteria(getSession().createCriteria(BusItem.class),
					request.createPageList(3)).getList().get(0).getClass().getSimpleName());
		} else if (op.equals("template")) {
			SQLUtil sql = new SQLUtil("select name from t_user where 1=1 #cond order by name");
			// The array alternates parameter name and value; the clause replaces "#cond" and binds
			// name and status from the request.
			sql.appendANDCondition("#cond", "and", "and name like :name and status = :status", new Object[] {
					"name", request.get("name"), "status", request.get("status") });
			response.set("names", dao.querySQL(sql).toString());
		} else if (op.equals("id")) {
			BusOrder order = new BusOrder();
			order.setName("o");
			// BusOrder and BusItem draw from the same sequence but with different start values, so
			// "id" holds a Long and "code" holds a String.
			dao.save(order);
			response.set("id", order.getId());
			BusItem item = new BusItem();
			dao.save(item);
			response.set("code", item.getId());
		} else if (op.equals("dao")) {
			// loadDAO is reached through an empty anonymous Business subclass, and the response
			// reports the class it returns for UserDAO.
			response.set("dao", new Business(this) {
			}.loadDAO(UserDAO.class).getClass().getName());
		}
	}

	/**
	 * Joins the names with single spaces, so amy and cat give "amy cat". An empty list gives "",
	 * and any element that is not a TestUser throws ClassCastException.
	 */
	private static String names(List<?> users) {
		StringBuilder names = new StringBuilder();
		for (Object user : users) {
			names.append(((TestUser) user).getName()).append(" ");
		}
		return names.toString().trim();
	}

	public void validate() {
	}
}
