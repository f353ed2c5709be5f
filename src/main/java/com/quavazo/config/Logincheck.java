/*
 * Holds two login-control settings as plain strings, with no parsing or defaults, so unset values
 * read null.
 */
package com.quavazo.config;

/**
 * Login control settings (pro.properties: logincheck.jsoncontrol, logincheck.adminJob).
 */
public class Logincheck {
	private String jsoncontrol;
	private String adminJob;

	public String getJsoncontrol() {
		return jsoncontrol;
	}

	public void setJsoncontrol(String jsoncontrol) {
		this.jsoncontrol = jsoncontrol;
	}

	public String getAdminJob() {
		return adminJob;
	}

	public void setAdminJob(String adminJob) {
		this.adminJob = adminJob;
	}
}
