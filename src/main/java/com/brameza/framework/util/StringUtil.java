/*
 * Provides one static null-or-blank check for strings.
 */
package com.brameza.framework.util;

public class StringUtil {

	/**
	 * @return true when s is null or holds only white space
	 */
	public static boolean nullOrBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
