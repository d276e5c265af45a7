/*
 * Converts a value to Long for Commons BeanUtils: null and Long pass through, Strings go to
 * StringUtil.getLong with a null fallback argument, other Numbers go through longValue, and
 * anything else yields null.
 */
package com.dortalor.util.bean;

import com.dortalor.util.StringUtil;

import org.apache.commons.beanutils.Converter;

public class LongConvert implements Converter
{

    public LongConvert()
    {
    }

    @SuppressWarnings("rawtypes")
	public Object convert(Class type, Object value)
    {
        if (value == null)
            return value;
        if (value instanceof Long)
            return value;
        if (value instanceof String)
        {
            String s_value = (String)value;
            return StringUtil.getLong(s_value, null);
        }
        // longValue drops any fraction, so Double 2.7 becomes 2.
        if (value instanceof Number)
            return new Long(((Number)value).longValue());
        else
            return null;
    }
}
