/*
 * Units for the DateExpress helpers; UNKNOW yields -1 from period and null from
 * periodYearOrMonthExpress.
 */
package com.dortalor.event.date;

public enum Period {
	MILLISECOND, SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, YEAR, UNKNOW
}
