/*
 * Converts a value to Short for Commons BeanUtils: null and Short pass through, Strings go to
 * ShortUtil with a null fallback argument, other Numbers go through shortValue, and anything else
 * yields null.
 */
package com.dortalor.util.bean;

import com.dortalor.util.ShortUtil;

import org.apache.commons.beanutils.Converter;

public class ShortConvert implements Converter
{

    public ShortConvert()
    {
    }

    @SuppressWarnings("rawtypes")
	public Object convert(Class type, Object value)
    {
        if (value == null)
            return value;
        if (value instanceof Short)
            return value;
        if (value instanceof String)
        {
            String s_value = (String)value;
            return ShortUtil.getShort(s_value, null);
        }
        // shortValue keeps only the low 16 bits, so Integer 70000 becomes 4464.
        if (value instanceof Number)
            return new Short(((Number)value).shortValue());
        else
            return null;
    }
}
