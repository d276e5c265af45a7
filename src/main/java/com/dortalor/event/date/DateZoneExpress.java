/*
 * Tests whether a date falls in a zone written as unit[list] entries, such as
 * y[2008],w[1,2,3,5,0]. isInZone parses the entries into the inherited fields, and the date passes
 * only if every listed unit holds one of its values; an empty expression accepts any date.
 */
package com.dortalor.event.date;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateZoneExpress extends DateExpress {
	
	public DateZoneExpress(String expression) {
		origin = trim(expression);
	}
	
	public boolean isInZone(Date current) {
		boolean find = false;
		if (isEmpty(origin))
			return true;
		// Only digits and commas may sit in the brackets, so an entry such as H[1-5] is skipped
		// and its unit is left unchecked.
		Pattern pattern = Pattern.compile("([yMwWdHmsS])\\[([0-9,]+)\\](,?)");
		Matcher matcher = pattern.matcher(origin);
		while (matcher.find()) {
			char k = matcher.group(1).charAt(0);
			switch (k) {
			case 'y':
				yyyy = matcher.group(2);
				break;
			case 'M':
				MM = matcher.group(2);
				break;
			case 'w':
				ww = matcher.group(2);
				break;
			case 'W':
				WW = matcher.group(2);
				break;
			case 'd':
				dd = matcher.group(2);
				break;
			case 'H':
				HH = matcher.group(2);
				break;
			case 'm':
				mm = matcher.group(2);
				break;
			case 's':
				ss = matcher.group(2);
				break;
			case 'S':
				SS = matcher.group(2);
				break;
			}

			find = true;
		}

		Calendar c = Calendar.getInstance();
		c.setTime(current);
		// Each listed unit is checked; a unit without a list accepts any value.
		if (find) {
			if (!matches(yyyy, c.get(Calendar.YEAR))) // year
				return false;
			// The +1 makes M[1] January, the form periodYearOrMonthExpress writes.
			if (!matches(MM, c.get(Calendar.MONTH) + 1)) // month
				return false;
			if (!matches(WW, c.get(Calendar.WEEK_OF_MONTH))) // week of month, as in DatePointExpress
				return false;
			// Weekdays count from Sunday as 0, so w[0,6] is the weekend.
			if (!matches(ww, c.get(Calendar.DAY_OF_WEEK) - 1))
				return false;
			if (!matches(dd, c.get(Calendar.DAY_OF_MONTH))) // day of month
				return false;
			if (!matches(HH, c.get(Calendar.HOUR_OF_DAY))) // hour 24
				return false;
			if (!matches(mm, c.get(Calendar.MINUTE))) // minute
				return false;
			if (!matches(ss, c.get(Calendar.SECOND))) // second
				return false;
			if (!matches(SS, c.get(Calendar.MILLISECOND))) // millisecond
				return false;
		}

		return true;
	}
	
	/**
	 * Compares each number in the list with value, so "1,2,3" accepts 2 and rejects 4.
	 */
	private boolean matches(String list, int value) {
		String x = null;
		list = trim(list);
		if (isEmpty(list))
			return true;
		Pattern pattern = Pattern.compile("([0-9]+),?");
		Matcher matcher = pattern.matcher(list);
		while (matcher.find()) {
			x = matcher.group(1);
			if (Integer.parseInt(x) == value)
				return true;
		}
		return false;
	}

	/**
	 * Prints true only in 2008, on a day other than Thursday or Saturday.
	 */
	public static void main(String[] args) {
		System.out.println(new DateZoneExpress("y[2008],w[1,2,3,5,0]").isInZone(new Date()));
	}
}
