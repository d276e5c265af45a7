/*
 * Holds the unit fields shared by the date expression parsers. Its static helpers turn a Period
 * into milliseconds and build the month or year zone string for the current moment shifted by a
 * delay.
 */
package com.dortalor.event.date;

import java.util.Calendar;

public class DateExpress {
	/**
	 * Raw expression text, which subclasses parse into the unit fields below; each of those holds
	 * the text captured for its unit, or null.
	 */
	protected String origin = null;  
	protected String yyyy = null;
	protected String MM   = null;
	protected String ww   = null;
    protected String WW   = null;
	protected String dd   = null;
	protected String HH   = null;
	protected String mm   = null;
	protected String ss   = null;
    protected String SS   = null;
	
    public String getDd() {
		return dd;
	}

	public void setDd(String dd) {
		this.dd = dd;
	}
	
	public String getHH() {
		return HH;
	}

	public void setHH(String hh) {
		HH = hh;
	}
	
	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}
	
	public String getMM() {
		return MM;
	}

	public void setMM(String mm) {
		MM = mm;
	}
	
	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String orgin) {
		this.origin = orgin;
	}
	
	public String getSs() {
		return ss;
	}

	public void setSs(String ss) {
		this.ss = ss;
	}
	
	public String getYyyy() {
		return yyyy;
	}

	public void setYyyy(String yyyy) {
		this.yyyy = yyyy;
	}
    
    /**
     * Only null and the empty string count as empty; whitespace does not, so callers trim first.
     */
    public static boolean isEmpty(String v) {
    	if (v==null || "".compareTo(v)==0)
    		return true;
    	return false;
    }
    
    public static String trim(String v) {
    	return (v==null) ? "" : v.trim();
    }

	public String getSS() {
		return SS;
	}

	public void setSS(String ss) {
		SS = ss;
	}

	public String getWW() {
		return WW;
	}

	public void setWW(String ww) {
		WW = ww;
	}
	
	/**
	 * Returns the unit length in milliseconds; for example, WEEK gives 86400 * 1000 * 7 =
	 * 604800000, which still fits int arithmetic, and UNKNOW keeps -1.
	 */
	public static long period(Period unit) {
		long period = -1;
		
		switch(unit) {
		case MILLISECOND:
			period = 1;
			break;
		case SECOND:
			period = 1000;
	    	break;
		case MINUTE:
			period = 60 * 1000;
    		break;
		case HOUR:
			period = 3600 * 1000;
    		break;
		case DAY:
			period = 86400 * 1000;
    		break;
		case WEEK:
			period = 86400 * 1000 * 7;
			break;
		case MONTH:
			// MONTH has no break, so it continues into YEAR; both end at one day, 86400000 ms.
			period = 86400 * 1000;
		case YEAR:
			period = 86400 * 1000;
			break;
		default:
			break;
		}
		
		return period;
	}
	
	/**
	 * The delay is added to now in milliseconds. On 15 March, MONTH yields d[15] and YEAR yields
	 * M[3]d[15], the form DateZoneExpress reads; other periods give null.
	 */
	public static String periodYearOrMonthExpress(Period period, int delay) {
		String periodExpress = null;
		
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MILLISECOND, delay);
		if(period!=Period.UNKNOW) {			
			switch(period) {
			case MONTH:
				periodExpress = new StringBuilder("d[").append(c.get(Calendar.DAY_OF_MONTH)).append("]").toString();
				break;
			case YEAR:
				// Calendar.MONTH is zero-based, while M counts months from 1, so January is written as M[1].
				periodExpress = new StringBuilder("M[").append(c.get(Calendar.MONTH) + 1).append("]d[").append(c.get(Calendar.DAY_OF_MONTH)).append("]").toString();
				break;
			default:
				break;
			}
		}
		
		return periodExpress;
	}
}
