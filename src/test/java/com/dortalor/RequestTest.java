/*
 * Checks EventRequest's typed getters and its bean population. Text values are read as dates,
 * doubles and comma-separated arrays, and unparseable text gives null. The nested Bean is filled
 * from request keys named like its properties, after the controller manager has been obtained.
 */
package com.dortalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortalor.controller.ControllerManager;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.util.DateUtil;

import java.util.Date;

import org.junit.Test;

public class RequestTest {

	/**
	 * Target of request.get(Bean.class); its setters receive the converted values.
	 */
	public static class Bean {
		private Date day;
		private Double amount;
		private Integer count;

		public Date getDay() {
			return day;
		}

		public void setDay(Date day) {
			this.day = day;
		}

		public Double getAmount() {
			return amount;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

		public Integer getCount() {
			return count;
		}

		public void setCount(Integer count) {
			this.count = count;
		}
	}

	@Test
	public void typedReadsDatesAndArrays() {
		EventRequest request = EventFactory.createRequest(new Object[] { "d", "2020-01-02", "bad", "2020-13-x",
				"n", "1.5", "list", "1.5,2", "ints", "3,4" }, "x", null);
		// getDate gives the start of the day and getEndDate its last second, 23:59:59.
		assertEquals("2020-01-02 00:00:00", DateUtil.getFormatDate(request.getDate("d"), "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2020-01-02 23:59:59", DateUtil.getFormatDate(request.getEndDate("d"), "yyyy-MM-dd HH:mm:ss"));
		// Malformed date text and date text read as a double both give null instead of throwing.
		assertNull(request.getDate("bad"));
		assertEquals(Double.valueOf(1.5), request.getDouble("n"));
		assertNull(request.getDouble("d"));
		// Arrays split on commas: "1.5,2" gives 1.5 and 2.0, and "3,4" gives 3 and 4.
		assertArrayEquals(new Double[] { 1.5, 2.0 }, request.getDoubles("list"));
		assertArrayEquals(new Integer[] { 3, 4 }, request.getIntegers("ints"));
	}

	@Test
	public void populatesBeanWithRegisteredConverters() {
		// Obtained first, before the bean is populated.
		ControllerManager.getInstance();
		EventRequest request = EventFactory.createRequest(new Object[] { "day", "2020-01-02 10:20", "amount", "x",
				"count", "3" }, "x", null);
		// day accepts "yyyy-MM-dd HH:mm" text, amount "x" leaves the field null, and count "3"
		// becomes 3.
		Bean bean = request.get(Bean.class);
		assertEquals("2020-01-02 10:20", DateUtil.getFormatDate(bean.getDay(), "yyyy-MM-dd HH:mm"));
		assertNull(bean.getAmount());
		assertEquals(Integer.valueOf(3), bean.getCount());
	}
}
