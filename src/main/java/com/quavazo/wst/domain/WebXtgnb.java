/*
 * Maps a row of table WEB_XTGNB to an entity with a database-generated id and four string columns.
 */
package com.quavazo.wst.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A function: the action path it guards, and who may use it.
 */
@Entity
@Table(name = "WEB_XTGNB")
public class WebXtgnb {
	/**
	 * With IDENTITY the database assigns the id on insert, so it stays null until the entity is
	 * saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;
	@Column(name = "url")
	private String url;
	@Column(name = "admintype")
	private String admintype;
	/**
	 * Cardpacslist compares this with the centre's codes from apptype.properties and sets it to
	 * "no" on a mismatch.
	 */
	@Column(name = "apptype")
	private String apptype;
	@Column(name = "actiontype")
	private String actiontype;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAdmintype() {
		return admintype;
	}

	public void setAdmintype(String admintype) {
		this.admintype = admintype;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
}
