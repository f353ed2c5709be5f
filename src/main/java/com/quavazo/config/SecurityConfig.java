/*
 * Bundles URLFilter's request-check settings as a bean with plain getters and setters and no
 * checks. XssHttpServletRequestWrapper itself splits reSql1 on "||".
 */
package com.quavazo.config;

import java.util.Set;

/**
 * Request checks of URLFilter: reSql2, the words that refuse a request; reSql1, the fragments
 * removed from parameter values; noVelify, the paths and extensions left unchecked.
 */
public class SecurityConfig {
	private String reSql1;
	private String reSql2;
	private Set<String> noVelify;

	public String getReSql1() {
		return reSql1;
	}

	public void setReSql1(String reSql1) {
		this.reSql1 = reSql1;
	}

	public String getReSql2() {
		return reSql2;
	}

	public void setReSql2(String reSql2) {
		this.reSql2 = reSql2;
	}

	public Set<String> getNoVelify() {
		return noVelify;
	}

	public void setNoVelify(Set<String> noVelify) {
		this.noVelify = noVelify;
	}
}
