package com.dortalor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @功能概要 <p>
 *       Title: 验证工具类
 *       </p>
 */
public class ValidateUtil {
	
	/**
	 * @functional: 为空验证
	 * @param   o : 
	 * @return: boolean
	 */
	public static boolean checkNull(Object o) {
		return StringUtil.isNull(o);
	}
	
	/**
	 * @functional: 电话号码验证(手机和固定电话 )
	 * @param   o : 验证对象
	 * @return: boolean
	 */
	public static boolean checkPhone(String o) {
		// True means the value fails, either because it is empty or because it does not match. The
		// other check methods, except checkNull and checkLen(String, int), also return true for
		// invalid input.
		if ( !StringUtil.isNull(o) && RegularUtil.regex("(^(\\d{2,4}[-_－—]?)?\\d{3,8}([-_－—]?\\d{3,8})?([-_－—]?\\d{1,7})?$)|(^0?1[35]\\d{9}$)", o)) {
			return false;
		}		
 		return true;
	}
	
	/**
	 * @functional: 手机号格式验证
	 * @param  o
	 * @return: boolean
	 */
	public static boolean checkMobile(String o) {
		return !regxMatch(o, "^\\d{11}$");
	}
	
	/**
	 * @functional: 字符长度验证
	 * @param   o : 
	 * @param   len : 
	 * @return: boolean
	 */
	public static boolean checkLen(String o, int len) {
		// Here true means the trimmed length is within len, unlike the other length checks.
		return StringUtil.dealNull(o).length() <= len;
	}
	
	/**
	 * @functional: 正则表达式验证
	 * @param   str : 验证对象
	 * @param   regx : 表达式
	 * @return: boolean
	 */
	public static boolean regxMatch(String str, String regx) {
        // matches() tests the whole string, so patterns need no anchors. str must not be null. The
        // pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        boolean res = matcher.matches();
        return res;
    }
	
	/**
	 * @functional: 字符最大验证
	 * @param   o : 
	 * @param   max : 
	 * @return: boolean
	 */
	public static boolean checkMaxLen(Object o, int max) {
		// Lengths are measured after trimming, with null counted as "".
		String str = StringUtil.dealNull(o);
		return str.length() > max;
	}
	
	/**
	 * @functional: 字符最小验证
	 * @param   o : 
	 * @param   min : 
	 * @return: boolean
	 */
	public static boolean checkMinLen(Object o, int min) {
		String str = StringUtil.dealNull(o);
		return str.length() < min;
	}
	
	/**
	 * @functional: 字符区间验证
	 * @param   o : 
	 * @param   min : 
	 * @param   max : 
	 * @return: boolean
	 */
	public static boolean checkLen(Object o, int min, int max) {
		String str = StringUtil.dealNull(o);
		return (str.length() < min || str.length() > max);
	}
	
	/**
	 * @functional: 数字验证(单个数字)
	 * @param   o : 
	 * @return: boolean
	 */
	public static boolean checkNumber(String o) {
		
		// Only a single digit passes, so "12" is reported as failing.
		return !regxMatch(o, "\\d");	
	}
	
	/**
	 * @functional: 钱数正则验证[\\d]+(\\.[\\d]+)?
	 * @param   o : 
	 * @return: boolean
	 */
	public static boolean checkMoney(String o) {
		
		// Accepts an integer or a decimal with digits on both sides of the point, so "5." and ".5"
		// fail.
		return !regxMatch(o, "[\\d]+(\\.[\\d]+)?");
	}
	
	/**
	 * @functional: QQ验证
	 * @param   o : 
	 * @return: boolean
	 */
	public static boolean checkQQ(String o) {
		return !regxMatch(o, "^\\d{5,16}$");
	}
	
	/**
	 * @functional: Email验证
	 * @param   o : 
	 * @return: boolean
	 */
	public static boolean checkEmail(String o) {
        // Each part must be word characters, and at least one dot is needed after @.
        return !regxMatch(o, "^\\w+(\\.\\w+)*@\\w+(\\.\\w+)+$");
	}
	
    public static void main(String[] args) {
    	System.out.println(!checkEmail("user_name@mail.example"));
    }
}
