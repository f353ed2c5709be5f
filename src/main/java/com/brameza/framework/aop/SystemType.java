/*
 * Holds one application-type code, as Cardpacslist.getApptype builds it from a trimmed piece.
 */
package com.brameza.framework.aop;

/**
 * One application-type code.
 */
public class SystemType {
	private String apptype;

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}
}
