/*
 * Converts a value to Double for Commons BeanUtils: null and Double pass through, Strings go to
 * DoubleUtil with a null fallback argument, other Numbers go through doubleValue, and anything
 * else yields null.
 */
package com.dortalor.util.bean;

import com.dortalor.util.DoubleUtil;

import org.apache.commons.beanutils.Converter;

public class DoubleConvert implements Converter
{

    public DoubleConvert()
    {
    }

    @SuppressWarnings("rawtypes")
	public Object convert(Class type, Object value)
    {
        if (value == null)
            return value;
        if (value instanceof Double)
            return value;
        if (value instanceof String)
        {
            String s_value = (String)value;
            return DoubleUtil.getDouble(s_value, null);
        }
        // Integer 3 becomes 3.0 here.
        if (value instanceof Number)
            return new Double(((Number)value).doubleValue());
        else
            return null;
    }
}
