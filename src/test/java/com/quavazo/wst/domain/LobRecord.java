/*
 * Maps a JPA entity with a generated identity key, one Clob field and one Blob field, each with
 * plain accessors.
 */
package com.quavazo.wst.domain;

import java.sql.Blob;
import java.sql.Clob;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/** Test entity for the Blob and Clob calls, which no shipped entity has; found by the package scan. */
@Entity
public class LobRecord {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * The Id annotation sits on a field, so JPA maps by field, and these columns take the
	 * capitalised field names.
	 */
	private Clob Notes;
	private Blob Photo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Clob getNotes() {
		return Notes;
	}

	public void setNotes(Clob notes) {
		this.Notes = notes;
	}

	public Blob getPhoto() {
		return Photo;
	}

	public void setPhoto(Blob photo) {
		this.Photo = photo;
	}
}
