/*
 * Carries one page of results and its paging numbers back from the query managers. Each
 * constructor sets only one of items and rowSet, so the other reads null. totalCount counts every
 * matching record, not just this page. A pageSize of 0 from the unpaged JDBC forms means the page
 * is the whole result.
 */
package com.brameza.framework.support;

import java.util.List;

import javax.sql.RowSet;

/**
 * One page of records, as a List or as a RowSet (WebRowSet for the WebRowSet forms), with the total
 * record count, the page number (counted from 1) and the page size.
 */
public class PageSupport {
	private List items;
	private RowSet rowSet;
	/**
	 * The countSql form of JdbcQueryManagerImpl overwrites this with the result of its separate
	 * count query.
	 */
	private int totalCount;
	private int pageNo;
	private int pageSize;

	public PageSupport(List items, int totalCount, int pageNo, int pageSize) {
		this.items = items;
		this.totalCount = totalCount;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public PageSupport(RowSet rowSet, int totalCount, int pageNo, int pageSize) {
		this.rowSet = rowSet;
		this.totalCount = totalCount;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public RowSet getRowSet() {
		return rowSet;
	}

	public void setRowSet(RowSet rowSet) {
		this.rowSet = rowSet;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
