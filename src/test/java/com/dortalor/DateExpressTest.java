/*
 * Exercises the date expression parsers. Zone expressions test whether a date falls in the listed
 * units. Period month and year strings build zones around the current date. Point expressions
 * resolve absolute or now-relative fields to a single date. Two helpers supply the input dates,
 * either from yyyy-MM-dd text or from the current time shifted by one Calendar field. The last
 * test also captures what the main methods of both expression classes print.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortalor.event.date.DateExpress;
import com.dortalor.event.date.DatePointExpress;
import com.dortalor.event.date.DateZoneExpress;
import com.dortalor.event.date.Period;
import com.dortalor.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateExpressTest {

	/**
	 * Parses the text with DateUtil using the fixed yyyy-MM-dd pattern.
	 */
	private static Date day(String day) {
		return DateUtil.getDate(day, "yyyy-MM-dd");
	}

	/**
	 * Now shifted by amount units of the Calendar field, so the results depend on the clock when
	 * the test runs.
	 */
	private static Date plus(int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return c.getTime();
	}

	@Test
	public void zonesWithoutYearCheckTheirUnits() {
		// Each line pairs an expression with a fixed date and the expected match; in the y[2026]
		// cases W[3] matches 2026-12-17 while W[5] does not.
		assertTrue(new DateZoneExpress("d[15]").isInZone(day("2020-03-15")));
		assertFalse(new DateZoneExpress("w[1,2]").isInZone(day("2020-03-15")));
		assertFalse(new DateZoneExpress("y[2008],M[2]").isInZone(day("2008-03-01")));
		assertTrue(new DateZoneExpress("y[2026],W[3]").isInZone(day("2026-12-17")));
		assertFalse(new DateZoneExpress("y[2026],W[5]").isInZone(day("2026-12-17")));
	}

	@Test
	public void monthAndYearPeriodsFixTheirDayAndMonth() {
		// With offset 0 the month expression must match today but not tomorrow, and the year
		// expression must match today but not a date one month ahead.
		String month = DateExpress.periodYearOrMonthExpress(Period.MONTH, 0);
		assertTrue(new DateZoneExpress(month).isInZone(new Date()));
		assertFalse(new DateZoneExpress(month).isInZone(plus(Calendar.DAY_OF_MONTH, 1)));
		String year = DateExpress.periodYearOrMonthExpress(Period.YEAR, 0);
		// The generated expression is passed as the message, so a failure shows its text.
		assertTrue(year, new DateZoneExpress(year).isInZone(new Date()));
		assertFalse(year, new DateZoneExpress(year).isInZone(plus(Calendar.MONTH, 1)));
	}

	@Test
	public void pointsResolveAbsoluteAndRelativeValues() throws Exception {
		// M=0 resolves to January, as Calendar counts months, so the point prints as 2021-01-05.
		assertEquals("2021-01-05 10:00:00.000", DateUtil.getFormatDate(
				new DatePointExpress("y=2021,M=0,d=5,H=10,m=0,s=0,S=0").find(), "yyyy-MM-dd HH:mm:ss.SSS"));
		// d=+1 is relative to now and is compared only to the day, since the time of day moves
		// between the two calls.
		Date later = new DatePointExpress("d=+1").find();
		assertEquals(DateUtil.getFormatDate(plus(Calendar.DAY_OF_MONTH, 1), "yyyy-MM-dd"),
				DateUtil.getFormatDate(later, "yyyy-MM-dd"));
		// The expected main output is built the same way, as the Monday of the next week, followed
		// by " 00:00:00:000" (colon before the milliseconds) and a newline.
		Calendar monday = Calendar.getInstance();
		monday.add(Calendar.WEEK_OF_MONTH, 1);
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		assertEquals(DateUtil.getFormatDate(monday.getTime(), "yyyy-MM-dd") + " 00:00:00:000\n",
				TestSupport.out(() -> DatePointExpress.main(new String[0])));
		// DateZoneExpress.main prints only false.
		assertEquals("false\n", TestSupport.out(() -> DateZoneExpress.main(new String[0])));
	}
}
