package com.dortalor.util;

/**
 * 验证工具类
*/
public class V extends ValidateUtil {
}
