/*
 * Runs the Dao, Adv and Read events against tables rebuilt before each test, and checks the
 * outcomes by reading the tables directly over TestSupport connections. The op value chooses the
 * Dao behaviour under test: crud, fail, error, query, dml, call, search, template, dao or id. Some
 * tests also drive JdbcUtil and SQLUtil directly to check count queries, grouped AND/OR conditions
 * and template placeholders.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortalor.call.CallHelper;
import com.dortalor.dao.CountUtil;
import com.dortalor.dao.SQLUtil;
import com.dortalor.dao.jdbc.JdbcUtil;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.pagelist.Page;
import com.dortalor.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class DataAccessTest {

	@Before
	public void createTables() throws Exception {
		// Dropping and recreating every table before each test keeps one test's rows out of the
		// next; create or replace resets the sequence and the procedure as well.
		TestSupport.sql("drop table if exists t_user",
				"create table t_user(id bigint auto_increment primary key, name varchar(50), status varchar(10), created datetime)",
				"drop table if exists t_bus_order", "create table t_bus_order(id bigint primary key, name varchar(50))",
				"drop table if exists t_bus_item", "create table t_bus_item(id varchar(40) primary key, user_id bigint)",
				"create or replace sequence seq_bus_order",
				"create or replace procedure p_add_user(p_name varchar(50)) insert into t_user(name, status) values (p_name, 'proc')");
	}

	/**
	 * Inserts the names in argument order, each with status 'on' and the same creation time, so on
	 * fresh tables auto-increment ids follow that order.
	 */
	private static void users(String... names) throws Exception {
		try (Connection c = TestSupport.connection();
				PreparedStatement s = c.prepareStatement(
						"insert into t_user(name, status, created) values (?, 'on', '2020-05-06 07:08:09')")) {
			for (String name : names) {
				s.setString(1, name);
				s.executeUpdate();
			}
		}
	}

	/**
	 * Returns the first column of each row as text, in the order the query yields them.
	 */
	private static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = TestSupport.connection();
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
		}
		return rows;
	}

	/**
	 * Arguments alternate name and value, for example "op", "search", "page", "2".
	 */
	private static EventResponse dao(Object... args) {
		return CallHelper.doCall("Dao", args);
	}

	@Test
	public void savesGetsUpdatesDeletesAndCommits() throws Exception {
		dao("op", "crud");
		assertEquals("[amy]", rows("select name from t_user").toString());
	}

	@Test
	public void rollsBackWhenCommandThrows() throws Exception {
		try {
			// The command throws AppException, and its write must be rolled back, leaving t_user
			// empty.
			dao("op", "fail");
			fail();
		} catch (AppException e) {
		}
		assertEquals("[]", rows("select name from t_user").toString());
	}

	@Test
	public void rollsBackWhenResponseHasError() throws Exception {
		// The error response must also roll back; the single amy row after the next crud call
		// shows that nothing from the failed call was kept.
		assertEquals("e1", dao("op", "error").getErrors());
		dao("op", "crud");
		assertEquals("[amy]", rows("select name from t_user").toString());
	}

	@Test
	public void queriesInEveryRowShape() throws Exception {
		users("bob", "ann");
		// Giving bob a different created time from ann lets the time-based results ("at",
		// "atDate") tell the two apart.
		TestSupport.sql("update t_user set created = '2020-05-06 00:00:00' where name = 'bob'");
		EventResponse response = dao("op", "query");
		assertEquals("ann bob", response.get("hql"));
		assertEquals("[ann, on]", response.get("array"));
		assertEquals("ann", response.get("map"));
		assertEquals("[bob, on]", response.get("list"));
		assertEquals("ann bob", response.get("entity"));
		assertEquals("ann", response.get("at"));
		assertEquals("ann", response.get("atDate"));
		assertEquals("2 2", response.get("nulls"));
	}

	@Test
	public void runsBulkAndBatchDmlAndProcedure() throws Exception {
		users("ann", "bob");
		EventResponse response = dao("op", "dml");
		assertEquals(1, response.get("updated"));
		assertEquals("[1, 1]", response.get("batch"));
		assertEquals(2, response.get("bulk"));
		assertEquals(1, response.get("deleted"));
		dao("op", "call");
		try (Connection c = TestSupport.connection()) {
			// Calls the procedure directly through JdbcUtil with 3.5, which the varchar parameter
			// stores as "3.5".
			new JdbcUtil().createCall(new SQLUtil("{call p_add_user(?)}").addParam(3.5).getDAOMeta(), c, true).execute();
		}
		// Sorted by name: of the two seeded users only ann remains, now with status off, and cat
		// and dan carry the bulk status.
		assertEquals("[2.5:proc, 3.5:proc, ann:off, cat:bulk, dan:bulk, proc:proc]",
				rows("select concat(name, ':', status) from t_user order by name").toString());
	}

	@Test
	public void searchesIntoPageLists() throws Exception {
		users("a", "b", "c", "d");
		// Gives each user a t_bus_item row whose id is "BO" plus the name, for example "BOa" for
		// user a.
		TestSupport.sql("insert into t_bus_item(id, user_id) select concat('BO', name), id from t_user");
		// Page 2 with size 2 over four users covers rows 3 and 4, so from is 3 and the list holds
		// 2. The state "4/2" reads as 4 rows over 2 pages, with no page after this one.
		EventResponse response = dao("op", "search", "page", "2");
		Page page = (Page) response.get("page");
		assertEquals(3, page.getFrom());
		assertEquals(2, page.getSize());
		assertEquals(4, page.getCount());
		assertEquals(2, page.getList().size());
		assertEquals("4/2 up=true down=false", response.get("state"));
		assertEquals("[d] 4 down=false", response.get("sql"));
		assertEquals("a", response.get("criteria"));
		assertEquals("BusItem", response.get("items"));
		// With total 9, size 2 gives 5 pages, so page 2 now has a next page (down=true).
		assertEquals("9/5 up=true down=true", dao("op", "search", "page", "2", "total", "9").get("state"));
		Map<String, Object> session = new HashMap<String, Object>();
		// Stores under _pageUUIDS the count query's hash with page 2, as paging would. A search
		// request that carries this session and no page value still lands on page 2, starting at
		// row 3.
		session.put("_pageUUIDS", CountUtil.countHQL(new SQLUtil("from TestUser u").addOrderBy("u.name").getDAOMeta())
				.hashCode() + ":2");
		assertEquals(3, ((Page) CallHelper.doCall(EventFactory.createRequest(TestSupport.httpRequest(
				Collections.singletonMap("op", "search"), session), "Dao")).get("page")).getFrom());
		try (Connection c = TestSupport.connection()) {
			// Users a, b and c satisfy name < 'd', so each count is 3. The order by, a column
			// alias beginning with "from" and a table alias beginning with "from" must not change
			// the count.
			assertEquals(3, new JdbcUtil().getCountSQLQuery(new SQLUtil("select name from t_user")
					.appendANDCondition("name", "<", "d").addOrderBy("name").getDAOMeta(), c));
			assertEquals(3, new JdbcUtil().getCountSQLQuery(new SQLUtil("select name, status fromstatus from t_user")
					.appendANDCondition("name", "<", "d").getDAOMeta(), c));
			assertEquals(3, new JdbcUtil().getCountSQLQuery(new SQLUtil(
					"select u.name from t_user u join t_user fromu on fromu.id = u.id").appendANDCondition("u.name", "<", "d")
					.appendANDCondition("fromu.status", "=", "on").getDAOMeta(), c));
			// Both a and b have status on and match the name list, so the bracketed AND group
			// counts 2.
			SQLUtil and = new SQLUtil("select name from t_user");
			and.appendANDSymbolLeft();
			and.appendTempANDSymbol("status", "=", "on");
			and.appendANDORCondition("name", "=", Arrays.asList("a", "b"));
			and.appendANDSymbolRight();
			assertEquals(2, new JdbcUtil().getCountSQLQuery(and.getDAOMeta(), c));
			// No user has status off, so the OR group counts only a and b.
			SQLUtil or = new SQLUtil("select name from t_user");
			or.appendORSymbolLeft();
			or.appendTempORSymbol("status", "=", "off");
			or.appendORORCondition("name", "=", Arrays.asList("a", "b"));
			or.appendORSymbolRight();
			assertEquals(2, new JdbcUtil().getCountSQLQuery(or.getDAOMeta(), c));
		}
	}

	@Test
	public void tagTemplateBindsNamedValuesAndDropsEmptyOnes() throws Exception {
		users("ann", "anna", "bob");
		TestSupport.sql("update t_user set status = 'off' where name = 'anna'");
		// An empty status drops its condition, so both ann names match. Status on then leaves out
		// anna, which was set off above.
		assertEquals("[ann, anna]", dao("op", "template", "name", "ann%", "status", "").get("names"));
		assertEquals("[ann]", dao("op", "template", "name", "ann%", "status", "on").get("names"));
		SQLUtil bare = new SQLUtil("select name from t_user where #cond order by name");
		// An empty name value removes the whole #cond placeholder, its where included, leaving the
		// plain select.
		bare.appendANDCondition("#cond", "and", "name like :name", new Object[] { "name", "" });
		assertEquals("select name from t_user order by name", bare.getDAOMeta().getStrSQL().trim());
	}

	@Test
	public void advancedCommandWritesThroughTwoSessionsInDelayedTransaction() throws Exception {
		// start echoes the session index: 0 by default, and 1 when the request sets it. The
		// default run leaves rows s0 and s1.
		assertEquals(0, CallHelper.doCall("Adv").get("start"));
		assertEquals("[s0, s1]", rows("select name from t_user order by name").toString());
		EventRequest request = EventFactory.createRequest("Adv", null);
		request.setSessionIndex(1);
		assertEquals(1, CallHelper.doCall(request).get("start"));
	}

	@Test
	public void readWithoutTransactionSeesNewCommits() throws Exception {
		users("ann");
		try {
			assertEquals("[ann]", CallHelper.doCall("Read").get("names"));
			// bob is committed over a separate connection between the two calls, and the second
			// Read must see him.
			users("bob");
			assertEquals("[ann, bob]", CallHelper.doCall("Read").get("names"));
		} finally {
			// commits the transaction the reads left open on the pooled connection, whose table
			// lock would hold up the next test's drop table
			dao("op", "crud");
		}
	}

	@Test
	public void loadsDaoOfConfiguredTypeAndGeneratesBusinessIds() throws Exception {
		// The dao op reports the class of the DAO it loaded; the mysql user DAO implementation is
		// expected.
		assertEquals("com.dortalor.test.dao.mysql.UserDAOImpl", dao("op", "dao").get("dao"));
		EventResponse response = dao("op", "id");
		String id = String.valueOf(response.get("id"));
		// The id is 7, then twelve digits of yyMMddHHmmss time, then 1. For example, 2020-05-06
		// 07:08:09 gives 720050607080901, and the time part must be within a minute of now.
		assertTrue(id, id.matches("7\\d{12}1"));
		Date time = DateUtil.getDate(id.substring(1, 13), "yyMMddHHmmss");
		assertTrue(id, Math.abs(time.getTime() - System.currentTimeMillis()) < 60000);
		String code = (String) response.get("code");
		// code is "BO" followed by at least thirteen digits.
		assertTrue(code, code.matches("BO\\d{12}\\d+"));
	}
}
