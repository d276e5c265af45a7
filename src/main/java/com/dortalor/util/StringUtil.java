/*
 * Static text helpers: null-tolerant trimming and emptiness tests, lenient number parsing with
 * defaults, null-aware equality, HTML and JavaScript escaping, splitting and joining, zero
 * padding, digit-string addition, and length-prefixed UTF-8 string I/O. Most methods return a
 * default or "" rather than throw; the ValidateException overloads report bad input. All splitting
 * uses StringTokenizer, so delimiters are character sets and empty tokens vanish.
 */
package com.dortalor.util;

import com.dortalor.exception.ValidateException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	public static final String SEMICOLON = ";\r";
	/**
	 * NEWLINE is a carriage return alone; replaceEnter replaces "\n" and "\r" separately, so a
	 * CRLF pair becomes two copies of the replacement.
	 */
	public static final String NEWLINE = "\r";
	public static final String NEWLINE_N = "\n";
	public static final String POINT = ".";
	public static final String HTTP_HEAD = "http://";
	public static final String BLANK = "";
	public static final String BLANK_SPACE = " ";
	public static final String COMMON = ",";
	public static final String GBK = "gbk";
	public static final String GB2312 = "gb2312";
	public static final String UTF_8 = "utf-8";

	public static String dealNull(String str, String defaultValue) {
		// Only null or "" yield the default; whitespace-only text passes the check and is trimmed,
		// so "  " returns "" rather than defaultValue.
		return str != null && !"".equals(str) ? str.trim() : defaultValue;
	}

	public static String dealNull(Object str, String defaultValue) {
		// When the argument's static type is Object, an empty string is not treated as missing and
		// returns "" instead of defaultValue.
		return str != null ? str.toString().trim() : defaultValue;
	}

	public static Long dealNull(Long str, Long defaultValue) {
		return str != null ? str : defaultValue;
	}

	public static String dealNull(String str) {
		return str != null ? str.trim() : "";
	}

	public static String dealNull(Object value) {
		return value == null ? "" : value.toString().trim();
	}

	public static String trim(String value) {
		return value != null ? value.trim() : null;
	}

	public static String trim(Object value) {
		return value != null ? value.toString().trim() : null;
	}

	public static boolean isNull(String str) {
		// compareTo returns 0 only for "", so the result is true for null or "" and false for
		// anything else, whitespace included.
		boolean mark = true;
		if (null != str && 0 != "".compareTo(str))
			mark = false;
		else
			mark = true;
		return mark;
	}

	public static boolean isEmpty(String str) {
		boolean mark = true;
		if (null != str && 0 != "".compareTo(str))
			mark = false;
		else
			mark = true;
		return mark;
	}

	public static boolean isEmpty(Object str) {
		// Uses equals against "", so only null or an empty String counts; an empty StringBuilder
		// is not empty here.
		return !(str != null && !"".equals(str));
	}

	public static boolean isEmpty(String[] str) {
		return !(str != null && str.length != 0);
	}

	public static boolean isEmpty(Object[] str) {
		return !(str != null && str.length != 0);
	}

	public static boolean isNull(Object obj) {
		boolean mark = true;
		if (null == obj || "".equals(obj)) {
			mark = true;
		} else {
			mark = false;
		}
		return mark;
	}

	public static String toLowerCase(String str) {
		return str == null ? "" : str.toLowerCase();
	}

	/**
	 * 第一个字母为英文时，转为大写
	 * 
	 * @param str
	 * @return
	 */
	public static String toUpperCaseForFirstChar(String str) {
		if (!isNull(str)) {
			// Uppercases only the first character for which Character.isLetter holds, even after
			// leading digits or spaces, so " 1234abc" becomes " 1234Abc"; find stops later letters
			// from changing.
			StringBuffer bufs = new StringBuffer(str.length());
			char[] cs = str.toCharArray();
			boolean find = false;
			for (char c : cs) {
				if (!find && Character.isLetter(c)) {
					c = Character.isUpperCase(c) ? c : Character.toUpperCase(c);
					find = true;
				}
				bufs.append(c);
			}
			return bufs.toString();
		}
		return str;
	}

	public static String toUpperCase(String str) {
		return str == null ? "" : str.toUpperCase();
	}

	public static boolean isNumber(String value) {
		boolean is = true;
		// Every char must be ASCII 0-9, so "" returns true, "-5" and "1.0" return false, and null
		// throws NullPointerException.
		char[] values = value.toCharArray();
		for (int i = 0; i < values.length; i++) {
			if (values[i] < '0' || values[i] > '9') {
				is = false;
				break;
			}
		}
		return is;
	}

	public static Long getLong(String value) throws ValidateException {
		try {
			return Long.valueOf(value);
		} catch (Exception e) {
			throw new ValidateException("Cann't  Convert Long [" + value + "]");
		}
	}

	public static Long getLong(Object value, Long defualtLong) {
		try {
			if (value == null) {
				return defualtLong;
			}
			return Long.valueOf(value.toString());
		} catch (Exception e) {
			return defualtLong;
		}
	}

	public static Long getLong(String value, Long defualtLong) {
		try {
			if (value == null) {
				return defualtLong;
			}
			return Long.valueOf(value);
		} catch (Exception e) {
			return defualtLong;
		}
	}

	public static Long getLong(String value, long defaultVal) {
		if (value != null && !"".equals(value)) {
			try {
				// On success the parsed value overwrites defaultVal and is boxed below; on failure
				// the original default is boxed instead.
				defaultVal = Long.parseLong(value);
			} catch (Exception e) {
			}
		} else
			return defaultVal;

		return new Long(defaultVal);
	}

	public static long getlong(String value, long defaultVal) {
		if (value != null && !"".equals(value)) {
			try {
				return Long.parseLong(value);
			} catch (Exception e) {
			}
		}
		return defaultVal;
	}

	public static Double getDouble(Object value, double defaultVal) {
		if (value != null && !"".equals(value)) {
			try {
				// dealNull trims first, so " 2.5 " parses as 2.5; whitespace-only input trims to
				// "" and falls through to the default.
				return Double.parseDouble(dealNull(value));
			} catch (Exception e) {

			}
		}
		return defaultVal;
	}

	public static Short getShort(Object value, short defaultVal) {
		if (value != null && !"".equals(value)) {
			try {
				return Short.parseShort(dealNull(value));
			} catch (Exception e) {

			}
		}
		return defaultVal;
	}

	public static int getInt(String value, int defaultVal) {

		if (value != null && !value.equals("")) {
			try {
				defaultVal = Integer.parseInt(value);
			} catch (Exception e) {
			}
		} else
			return defaultVal;

		return defaultVal;
	}

	public static int getInt(Object value) throws ValidateException {
		if (value != null && !value.equals("")) {
			// Parse errors are not caught: "abc" throws NumberFormatException, and only null or ""
			// produce ValidateException.
			return Integer.parseInt(value.toString());
		}
		throw new ValidateException("Cann't not Convert int !");
	}

	public static int getInt(Object value, int defaultVal) {
		if (value != null && !value.equals("")) {
			// Only null and "" return the default; other unparseable text throws
			// NumberFormatException.
			return Integer.parseInt(value.toString());
		}
		return defaultVal;
	}

	public static boolean equalsIgnoreCase(String value1, String value2) {
		boolean is = false;
		// The reference check makes two nulls equal; after it, one null means false before
		// delegating.
		if (value1 == value2) {
			is = true;
			return is;
		}
		if (value1 == null || value2 == null) {
			return is;
		}
		return value1.equalsIgnoreCase(value2);
	}

	public static boolean equals(String value1, String value2) {
		boolean is = false;
		if (value1 == value2) {
			is = true;
			return is;
		}
		if (value1 == null || value2 == null) {
			return is;
		}
		return value1.equals(value2);
	}

	public static boolean equals(Long value1, Long value2) {
		boolean is = false;
		// == on Long compares references, which covers the same object or both null; different
		// objects fall through to a longValue comparison so equal values still match.
		if (value1 == value2) {
			is = true;
			return is;
		}
		if (value1 == null || value2 == null) {
			return is;
		} else {
			if (value1.longValue() == value2.longValue()) {
				return true;
			}
		}
		return false;
	}

	public static boolean equals(Object value1, Object value2) {
		boolean is = false;
		if (value1 == value2) {
			is = true;
			return is;
		}
		if (value1 == null || value2 == null) {
			return is;
		}
		return value1.equals(value2);
	}

	public static boolean equals(Long value1, Object value2) {
		boolean is = false;
		if (value1 == value2) {
			is = true;
			return is;
		}
		if (value1 == null || value2 == null) {
			return is;
		}
		// value2 goes through getLong(Object, Long), so 5L equals "5" or Integer 5, while
		// unparseable value2 becomes null and compares false.
		return value1.equals(getLong(value2, null));
	}

	public static boolean equals(Integer value1, int value2) {
		boolean is = false;
		if (value1 != null) {
			if (value1.intValue() == value2)
				return true;
			else
				return false;
		}
		return is;
	}

	public static boolean equals(Object value1, int value2) {
		boolean is = false;
		if (value1 == null) {
			return is;
		}
		// Compares decimal text, so Integer 7, Long 7 and "7" match 7, but "07" or 7.0 do not.
		return value1.toString().equals(String.valueOf(value2));
	}

	public static boolean equalsToLower(Object value1, String value) {
		boolean is = false;
		if (value1 == null) {
			return is;
		}
		// Only value1 is lowercased, so ("ABC","abc") is true while ("abc","ABC") is false.
		return toLowerCase(value1.toString()).equals(value);
	}

	public static String convertHtml(String str, boolean isHttp) {
		str = str == null ? "" : str;
		// Only carriage returns become <br>, so LF-only text keeps its line breaks; spaces become
		// &nbsp; before the prefix check below.
		str = str.replaceAll(StringUtil.NEWLINE, "<br>");
		str = str.replaceAll(StringUtil.BLANK_SPACE, "&nbsp;");
		if (isHttp) {
			if (str.length() > HTTP_HEAD.length()) {
				String strHead = str.substring(0, HTTP_HEAD.length());
				if (!strHead.toLowerCase().equals(HTTP_HEAD)) {
					str = HTTP_HEAD + str;
				}
			} else {
				str = HTTP_HEAD + str;
			}
		}
		return str;
	}

	public static String convertJavaScript(String str) {
		str = str == null ? "" : str;
		// The replacement reaches the regex engine as backslash-backslash-quote, which emits a
		// backslash then a quote, so {tag:"a"} becomes {tag:\"a\"}.
		str = str.replaceAll("\"", "\\\\\"");
		return str;
	}

	public static String replaceHTML(String str) {
		if (str != null) {
			Pattern pattern = Pattern.compile("'");
			Matcher matcher = pattern.matcher(str);
			// Only single quotes become &#39;; the final dealNull turns null into "" and trims the
			// result.
			str = matcher.replaceAll("&#39;");
		}
		return StringUtil.dealNull(str);
	}
	
	public static String replaceEnter(String src,String replace){
		// null and "" are returned as given, so null stays null here.
		if(isEmpty(src)){
			return src;
		}
		src=src.replaceAll(NEWLINE_N, replace);
		src=src.replaceAll(NEWLINE, replace);
		src=src.trim();
		return src;
	}

	public static List<Object> toObject(String str, String split) {

		if (str == null) {
			return null;
		}

		List<Object> list = new ArrayList<Object>();
		StringTokenizer st = new StringTokenizer(str, split);
		while (st.hasMoreElements()) {
			list.add(st.nextElement());
		}
		return list;
	}

	public static String toString(String[] args, String split) {
		StringBuffer bfs = new StringBuffer();
		String common = "";
		if (args != null) {
			for (String s : args) {
				bfs.append(common);
				bfs.append(s);
				common = split;
			}
		}

		return bfs.toString();
	}

	public static String toString(String[] args) {
		return toString(args, COMMON);
	}

	public static String toString(List<String> args, String split) {
		StringBuffer bfs = new StringBuffer();
		String common = "";
		if (args != null) {
			for (String s : args) {
				bfs.append(common);
				bfs.append(s);
				common = split;
			}
		}
		return bfs.toString();
	}

	public static String toString(List<String> args) {
		return toString(args, COMMON);
	}

	public static List<String> toList(String str, String split) {

		if (str == null) {
			return null;
		}

		List<String> list = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(str, split);
		while (st.hasMoreElements()) {
			// Tokens are trimmed, so "a, b" with "," gives ["a","b"], and a whitespace-only token
			// becomes "" instead of being dropped.
			list.add(StringUtil.dealNull(st.nextElement()));
		}
		return list;
	}

	public static String[] toArray(String str, String split) {
		if (str == null) {
			// Unlike toList and toObject, null input yields an empty array, not null.
			return new String[0];
		}
		StringTokenizer st = new StringTokenizer(str, split);
		String[] args = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreElements()) {
			args[i] = StringUtil.dealNull(st.nextElement());
			i++;
		}
		return args;
	}

	@Deprecated
	public static String[] getArray(String str, String split) {

		return toArray(str, split);
	}

	@Deprecated
	public static List<String> getList(String str, String split) {

		return toList(str, split);
	}

	public static String fillZStr(String layerId, int max) {
		StringBuffer s = new StringBuffer(layerId);
		// Appends zeros on the right up to max, so ("12",5) gives "12000"; input already max long
		// or longer is returned unchanged, never cut.
		for (int i = 0; i < max - layerId.length(); i++) {
			s.append("0");
		}
		return s.toString();
	}
	
	public static String fillFStr(String layerId, int max) {
		StringBuffer s = new StringBuffer();
		// Pads on the left instead, so ("12",5) gives "00012".
		for (int i = 0; i < max - layerId.length(); i++) {
			s.append("0");
		}
		s.append(layerId);
		return s.toString();
	}

	public static String subString(String str, int max) {
		if (isEmpty(str)) {
			return str;
		}
		if (str.length() > max) {
			return str.substring(0, max);
		}
		return str;
	}

	/**
	 * 用于返回数据库count类型字段
	 * @param count
	 * @return
	 */
	public static int getCount(Object count) {
		if(count instanceof Long){
			return ((Long)count).intValue();
		}else if(count instanceof Integer){
			return (Integer)count;
		}	
		return 0;
	}
	

	public static int getCount(String phone, Object count) {
		return getCount(count);
	}

	public static String plus(Object obj, int number, int defaultVal, int length) {
		// Adds numerically via getInt, then left-pads: ("7",1,0,3) gives "008"; length 0 disables
		// padding.
		String ret = String.valueOf(StringUtil.getInt(obj, defaultVal) + number);
		if (length != 0) {
			return fillFStr(ret, length);
		}
		return ret;
	}

	public static String plus(Object obj, int number, int length) {
		// Adds on digit strings, so main's ("7009", 9768, 4) gives "16777", longer than length,
		// which fillFStr leaves unpadded.
		String string = plus(obj, number);
		if (length != 0) {
			return fillFStr(string, length);
		}
		return string;
	}

	public static String index(Integer index, String[] arrays) {
		// A null or negative index is treated as 0, so index(-3, {"a"}) returns "a"; a null array
		// or an index past the end gives null.
		if (index == null || index < 0) {
			index = 0;
		}
		if (arrays != null && index < arrays.length) {
			return arrays[index];
		}
		return null;
	}

	public static String plus(Object obj, int number) {
		// Column addition from the rightmost digits, with t as the carry and each digit prepended:
		// "95"+7 gives 5+7=12 so "2", t=1; then 9+1=10 so "02", t=1; the final carry makes "102".
		// Both operands must be non-negative decimal digit strings.
		String str = "";
		String sa = obj.toString();
		String sb = String.valueOf(number);
		int t = 0;
		int i, j;
		for (i = sa.length() - 1, j = sb.length() - 1; i >= 0 && j >= 0; i--, j--) {
			char a = sa.charAt(i);
			char b = sb.charAt(j);
			int n = a - '0' + b - '0' + t;
			t = n / 10;
			str = n % 10 + str;
		}
		if (i >= 0) {
			while (i >= 0) {
				int n = sa.charAt(i--) - '0' + t;
				t = n / 10;
				str = n % 10 + str;
			}
		}
		if (j >= 0) {
			while (j >= 0) {
				int n = sb.charAt(j--) - '0' + t;
				t = n / 10;
				str = n % 10 + str;
			}
		}
		if (t != 0)
			str = String.valueOf(t) + str;
		return str;
	}

	public static void writeString(DataOutput out, String s) throws IOException {
		if (s != null) {
			// Writes a 4-byte length then the UTF-8 bytes, so the length counts bytes: "é" writes
			// 2; -1 marks null, and readString must read fields in the same order.
			byte[] buffer = s.getBytes("UTF-8");
			int len = buffer.length;
			out.writeInt(len);
			out.write(buffer, 0, len);
		} else {
			out.writeInt(-1);
		}
	}

	public static String readString(DataInput in) throws IOException {
		// -1 maps back to null; readFully blocks until length bytes arrive or throws EOFException.
		int length = in.readInt();
		if (length == -1)
			return null;
		byte[] buffer = new byte[length];
		in.readFully(buffer);
		return new String(buffer, "UTF-8");
	}

	/**
	 * Prints 16777, the quote-escaped object literal and " 1234Abc".
	 */
	public static void main(String[] args) {
		String a = "7009";
		System.out.println(plus(a, 9768, a.length()));
		System.out.println(convertJavaScript("{tag:\"#clickeye_content\"}"));
		System.out.println(toUpperCaseForFirstChar(" 1234Abc"));
	}
}
