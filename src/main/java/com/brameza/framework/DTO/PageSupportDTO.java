/*
 * Holds one grid page for JSON: the page number, the rows-per-page count rp, the total record
 * count and the row list. Every field is a plain getter/setter pair with no checks.
 */
package com.brameza.framework.DTO;

import java.util.List;

/**
 * One page of an Ajax grid, sent as JSON.
 */
public class PageSupportDTO {
	private int page;
	private int rp;
	private int total;
	private List rows;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRp() {
		return rp;
	}

	public void setRp(int rp) {
		this.rp = rp;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}
}
