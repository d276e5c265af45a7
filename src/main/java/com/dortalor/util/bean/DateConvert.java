/*
 * Converts a value to a Date for Commons BeanUtils: a Date passes through, a String is parsed with
 * a pattern chosen by its length, and anything else, including null, yields null; the requested
 * type is ignored.
 */
package com.dortalor.util.bean;

import com.dortalor.util.DateUtil;

import java.util.Date;

import org.apache.commons.beanutils.Converter;

public class DateConvert implements Converter
{
    public DateConvert()
    {
    }

    @SuppressWarnings("rawtypes")
	public Object convert(Class type, Object value)
    {
        if (value instanceof Date)
        {
            return value;
        } else
        if (value instanceof String)
        {
            String date = (String)value;
            if (date.length() == "yyyy-MM-dd".length())
                return DateUtil.getDate(date, "yyyy-MM-dd");
            if (date.length() == "yyyy-MM-dd HH:mm".length())
                return DateUtil.getDate(date, "yyyy-MM-dd HH:mm");
            // Any other length from 11 to 19 uses the seconds pattern, while strings shorter than
            // 10 or longer than 19 characters return null.
            if (date.length() > "yyyy-MM-dd".length() && date.length() <= "yyyy-MM-dd HH:mm:ss".length())
                return DateUtil.getDate(date, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }
}
