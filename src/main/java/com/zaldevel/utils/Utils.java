/*
 * One null-safe helper: null gives an empty string, and any other object gives its toString().
 */
package com.zaldevel.utils;

/**
 * 通用工具类
 */
public class Utils {

	/**
	 * 对象转字符串，null 转为空字符串
	 */
	public static String obj2Str(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
