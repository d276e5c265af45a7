/*
 * Converts a value to Integer for Commons BeanUtils: null and Integer pass through, Strings go to
 * IntegerUtil with a null fallback argument, other Numbers go through intValue, and anything else
 * yields null.
 */
package com.dortalor.util.bean;

import com.dortalor.util.IntegerUtil;

import org.apache.commons.beanutils.Converter;

public class IntegerConvert implements Converter
{

    public IntegerConvert()
    {
    }

    @SuppressWarnings("rawtypes")
	public Object convert(Class type, Object value)
    {
        if (value == null)
            return value;
        if (value instanceof Integer)
            return value;
        if (value instanceof String)
        {
            String s_value = (String)value;
            return IntegerUtil.getInteger(s_value, null);
        }
        // intValue truncates fractions and wraps out-of-range values, so Double 3.9 becomes 3.
        if (value instanceof Number)
            return new Integer(((Number)value).intValue());
        else
            return null;
    }
}
