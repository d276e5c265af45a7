/*
 * Holds an hour range and a weekday range and tests whether the current moment falls inside both.
 * The constructor and setters only store values, and isPeriod reads them on each call, so changes
 * apply at the next check.
 */
package com.dortalor.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 期间检查
 * 
 */
public class PeriodUtil {

	private Integer startHour;

	private Integer endHour;

	private Integer startWeek;

	private Integer endWeek;

	public PeriodUtil(Integer startHour, Integer endHour, Integer startWeek,
			Integer endWeek) {
		super();
		this.startHour = startHour;
		this.endHour = endHour;
		this.startWeek = startWeek;
		this.endWeek = endWeek;
	}

	public Integer getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}

	public Integer getEndHour() {
		return endHour;
	}

	public void setEndHour(Integer endHour) {
		this.endHour = endHour;
	}

	public Integer getEndWeek() {
		return endWeek;
	}

	public void setEndWeek(Integer endWeek) {
		this.endWeek = endWeek;
	}

	public Integer getStartHour() {
		return startHour;
	}

	public void setStartHour(Integer startHour) {
		this.startHour = startHour;
	}

	public void setStartWeek(Integer startWeek) {
		this.startWeek = startWeek;
	}

	/**
	 * 当前时间是否在 期间内
	 */
	public boolean isPeriod() {
		// If any bound is unset, the check passes, so a partly configured period never blocks.
		if (this.startHour == null || this.endHour == null
				|| this.startWeek == null || this.endWeek == null) {
			return true;
		}

		Calendar tmp = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week is 0 to 6 with Sunday as 0.
		// For example, startWeek 1 and endWeek 5 cover Monday to Friday.
		int week = tmp.get(Calendar.DAY_OF_WEEK) - 1;
		if (week >= this.startWeek && week <= this.endWeek) {
			Date date = new Date();
			// The bounds are passed as strings like "9:00:00" built from the hour fields, and both
			// comparisons include their endpoints.
			Date startDate = DateUtil.getDateByHMS(date, this.startHour
					+ ":00:00");
			Date stopDate = DateUtil
					.getDateByHMS(date, this.endHour + ":00:00");

			if (date.getTime() >= startDate.getTime()
					&& date.getTime() <= stopDate.getTime()) {
				return true;
			}
		}

		return false;
	}
}
