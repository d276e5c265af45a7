/*
 * Computes a point in time from now, given comma-separated unit=value pairs such as H=0 or d=+1.
 * find parses the pairs into the inherited fields, then applies them to a Calendar from year down
 * to millisecond through resolve, which either replaces or shifts each value.
 */
package com.dortalor.event.date;

import com.dortalor.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatePointExpress extends DateExpress {

	public DatePointExpress(String date) {
		origin = date;
	}

	/**
	 * Returns null for an empty expression and the current time when no pair matches. The parsed
	 * fields persist on the object, so a later call keeps them.
	 */
	public Date find() {
		boolean find = false;
		if (isEmpty(origin))
			return null;

		origin = trim(origin);

		// A repeated unit overwrites the earlier one, and text that fits no pair is skipped.
		Pattern pattern = Pattern.compile("([yMwWdHmsS])=([\\+\\-0-9]+),?");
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

		// Calendar is lenient by default, so out-of-range values roll over; for example, H=25
		// lands at 01:00 on the next day.
		Calendar c = Calendar.getInstance();
		if (find) {
			if (!isEmpty(yyyy)) 
				c.set(Calendar.YEAR, resolve('y', yyyy, c.get(Calendar.YEAR)));
			if (!isEmpty(MM)) 
				c.set(Calendar.MONTH, resolve('M', MM, c.get(Calendar.MONTH))
						);
			if (!isEmpty(WW)) 
				c.set(Calendar.WEEK_OF_MONTH, resolve('W', WW, c.get(Calendar.WEEK_OF_MONTH)));
			if (!isEmpty(ww)) 
				c.set(Calendar.DAY_OF_WEEK, resolve('w', ww, c.get(Calendar.DAY_OF_WEEK)-1)+1);
			if (!isEmpty(dd)) 
				c.set(Calendar.DAY_OF_MONTH, resolve('d', dd, c.get(Calendar.DAY_OF_MONTH)));
			if (!isEmpty(HH)) 
				c.set(Calendar.HOUR_OF_DAY, resolve('H', HH, c.get(Calendar.HOUR_OF_DAY)));
			if (!isEmpty(mm)) 
				c.set(Calendar.MINUTE, resolve('m', mm, c.get(Calendar.MINUTE)));
			if (!isEmpty(ss)) 
				c.set(Calendar.SECOND, resolve('s', ss, c.get(Calendar.SECOND)));
			if (!isEmpty(SS)) 
				c.set(Calendar.MILLISECOND,
						resolve('S', SS, c.get(Calendar.MILLISECOND)));
		}

		return c.getTime();
	}
	
	// "+n" / "-n" shift the current value, a bare number replaces it
	private static int resolve(char unit, String expr, int orgin) {
        // Only the first sign and digit run counts. With orgin 10, "+3" gives 13, "-3" gives 7 and
        // "5" gives 5, while no digits leaves 10. Digits past int range make parseInt throw.
        if (isEmpty(expr)) 
        	return orgin;

        Pattern pattern = Pattern.compile("([\\+\\-]?)(\\d+)");
        Matcher matcher = pattern.matcher(expr);
        int offset = 0;
        char sign = '?';

        if (matcher.find()) {

            String s = matcher.group(1);
            String i = matcher.group(2);

            if (!isEmpty(i))
                offset = Integer.parseInt(i);

            if (!isEmpty(s))
                sign = s.charAt(0);

            switch(sign) {
            case '+': orgin = orgin + offset; break;
            case '-': orgin = orgin - offset; break;
            default:  orgin = offset;         break;
            }
        }

        return orgin;
    }

	public static void main(String[] args) {
		System.out.println(DateUtil.getFormatDate(new DatePointExpress("W=+1,w=1,H=0,m=0,s=0,S=0").find(),"yyyy-MM-dd HH:mm:ss:SSS"));
	}
}
