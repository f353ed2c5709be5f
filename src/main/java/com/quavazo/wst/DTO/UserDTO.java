/*
 * Holds the session's user: a numeric id, the exam centre, the function groups and the jobs, with
 * plain accessors.
 */
package com.quavazo.wst.DTO;

import java.util.List;

/**
 * The logged-in user, kept in the session attribute "username".
 */
public class UserDTO {
	/**
	 * userid is a primitive long, so an unset user reads 0.
	 */
	private long userid;
	private String center_num;
	/** comma list of function-group ids */
	private String xtgn;
	/**
	 * This stays null until it is set; no empty list is created.
	 */
	private List<JobDTO> job;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getCenter_num() {
		return center_num;
	}

	public void setCenter_num(String center_num) {
		this.center_num = center_num;
	}

	public String getXtgn() {
		return xtgn;
	}

	public void setXtgn(String xtgn) {
		this.xtgn = xtgn;
	}

	public List<JobDTO> getJob() {
		return job;
	}

	public void setJob(List<JobDTO> job) {
		this.job = job;
	}
}
