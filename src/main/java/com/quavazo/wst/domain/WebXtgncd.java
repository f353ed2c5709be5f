/*
 * Maps a row of table WEB_XTGNCD, a menu entry, to an entity with a database-generated id.
 */
package com.quavazo.wst.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A menu entry, opening the WebXtgnb gnid under the entry father_id.
 */
@Entity
@Table(name = "WEB_XTGNCD")
public class WebXtgncd {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;
	@Column(name = "name")
	private String name;
	/**
	 * This holds another entry's id as a plain value, not a mapped relation, so walking up the
	 * menu needs a separate lookup by id.
	 */
	@Column(name = "father_id")
	private Long father_id;
	@Column(name = "icon_url")
	private String icon_url;
	/**
	 * This is also a plain Long rather than an association; getXtgncdByGnid searches this column.
	 */
	@Column(name = "gnid")
	private Long gnid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getFather_id() {
		return father_id;
	}

	public void setFather_id(Long father_id) {
		this.father_id = father_id;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public Long getGnid() {
		return gnid;
	}

	public void setGnid(Long gnid) {
		this.gnid = gnid;
	}
}
