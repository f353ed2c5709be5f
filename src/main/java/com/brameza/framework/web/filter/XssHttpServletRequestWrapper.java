/*
 * Wraps a request so that every parameter read, whether single, multiple or by map, passes through
 * clean. The constructor builds one case-insensitive alternation pattern from reSql1, once per
 * wrapper. When no usable word is found, the pattern stays null and values pass through unchanged.
 */
package com.brameza.framework.web.filter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Gives every parameter value with each entry of reSql1 (a "||"-separated list) removed, ignoring
 * case.
 */
public class XssHttpServletRequestWrapper extends HttpServletRequestWrapper {

	private Pattern pattern;

	public XssHttpServletRequestWrapper(HttpServletRequest request, String reSql1) {
		super(request);
		StringBuffer sb = new StringBuffer();
		if (reSql1 != null) {
			String words[] = reSql1.split("\\|\\|");
			for (int i = 0; i < words.length; i++) {
				if (words[i].length() > 0) {
					// Empty pieces, as in "a||||b", are skipped, and Pattern.quote makes each word
					// literal; the pieces are joined with "|".
					sb.append(sb.length() > 0 ? "|" : "").append(Pattern.quote(words[i]));
				}
			}
		}
		if (sb.length() > 0) {
			pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		}
	}

	private String clean(String value) {
		if (value == null || pattern == null) {
			return value;
		}
		// Every match is deleted: with reSql1 "drop", the value "xDROPy" becomes "xy".
		return pattern.matcher(value).replaceAll("");
	}

	private String[] clean(String[] values) {
		if (values == null) {
			return null;
		}
		String cleaned[] = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			cleaned[i] = clean(values[i]);
		}
		return cleaned;
	}

	public String getParameter(String name) {
		return clean(super.getParameter(name));
	}

	public String[] getParameterValues(String name) {
		return clean(super.getParameterValues(name));
	}

	public Map<String, String[]> getParameterMap() {
		// Builds a new map of cleaned copies instead of changing the container's parameter map.
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (Iterator<Map.Entry<String, String[]>> it = super.getParameterMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String[]> e = it.next();
			map.put(e.getKey(), clean(e.getValue()));
		}
		return map;
	}
}
