/*
 * Reads SQL results either as disconnected row sets or as lists of beans, whole or one page at a
 * time. Every public form calls page, with flags choosing a row set or a list and a plain or web
 * row set. An optional statement binds the parameters through its setValues. page counts all rows
 * by scrolling to the end and then copies only the requested page. setDataSource must be called
 * before any query, since it creates the only JdbcTemplate.
 */
package com.brameza.framework.persistence.jdbc;

import com.brameza.framework.exception.DAOException;
import com.brameza.framework.persistence.JdbcQueryManager;
import com.brameza.framework.support.PageSupport;
import com.brameza.framework.wrapper.StatmentWrapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.sql.rowset.WebRowSet;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Reads on Spring JDBC. Rows become beans of the given class by column name; paged forms count
 * pageNo from 1 and move through a scrollable result set, so the SQL stays as it is written.
 * (JdbcDaoSupport is not extended: its final getConnection would clash with the interface's.)
 */
public class JdbcQueryManagerImpl implements JdbcQueryManager {
	private JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public Connection getConnection() throws SQLException {
		// Hands out a raw connection from the data source; the caller must close it, since nothing
		// here does.
		return jdbcTemplate.getDataSource().getConnection();
	}

	@Override
	public RowSet getRowSet(String sql) throws DAOException {
		// pageNo and pageSize of 0 select every row; the cast holds because page always builds a
		// row set when rowSet is true.
		return (RowSet) page(sql, null, true, false, null, 0, 0).getRowSet();
	}

	@Override
	public WebRowSet getWebRowSet(String sql) throws DAOException {
		return (WebRowSet) page(sql, null, true, true, null, 0, 0).getRowSet();
	}

	@Override
	public RowSet getRowSet(StatmentWrapper statement) throws DAOException {
		return page(statement.getSql(), statement, true, false, null, 0, 0).getRowSet();
	}

	@Override
	public List getList(String sql, Class cls) throws DAOException {
		return page(sql, null, false, false, cls, 0, 0).getItems();
	}

	@Override
	public List getList(StatmentWrapper statement, Class cls) throws DAOException {
		return page(statement.getSql(), statement, false, false, cls, 0, 0).getItems();
	}

	@Override
	public PageSupport getRowSet(String sql, int pageNo, int pageSize) throws DAOException {
		return page(sql, null, true, false, null, pageNo, pageSize);
	}

	@Override
	public PageSupport getWebRowSet(String sql, int pageNo, int pageSize) throws DAOException {
		return page(sql, null, true, true, null, pageNo, pageSize);
	}

	@Override
	public PageSupport getRowSet(StatmentWrapper statement, int pageNo, int pageSize) throws DAOException {
		return page(statement.getSql(), statement, true, false, null, pageNo, pageSize);
	}

	@Override
	public PageSupport getList(String sql, int pageNo, int pageSize, Class cls) throws DAOException {
		return page(sql, null, false, false, cls, pageNo, pageSize);
	}

	@Override
	public PageSupport getList(String sql, String countSql, int pageNo, int pageSize, Class cls)
			throws DAOException {
		// countSql must return a single integer, and its value replaces the total that page
		// counted; the test passes "select 42" to show this.
		PageSupport ps = page(sql, null, false, false, cls, pageNo, pageSize);
		try {
			ps.setTotalCount(jdbcTemplate.queryForObject(countSql, Integer.class).intValue());
		} catch (Exception e) {
			throw new DAOException(e);
		}
		return ps;
	}

	@Override
	public PageSupport getList(StatmentWrapper statement, int pageNo, int pageSize, Class cls)
			throws DAOException {
		return page(statement.getSql(), statement, false, false, cls, pageNo, pageSize);
	}

	/**
	 * Runs sql with the values bound, and gives the records as a row set (a WebRowSet where web is
	 * set) or as a list of cls, with the whole row count. pageSize 0 takes every record.
	 */
	private PageSupport page(final String sql, PreparedStatementSetter values, final boolean rowSet,
			final boolean web, final Class cls, final int pageNo, final int pageSize) throws DAOException {
		try {
			return jdbcTemplate.query(new PreparedStatementCreator() {
				public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
					// A scroll-insensitive, read-only result set is needed for last(),
					// beforeFirst() and absolute() below.
					return con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				}
			}, values, new ResultSetExtractor<PageSupport>() {
				public PageSupport extractData(ResultSet rs) throws SQLException {
					// getRow counts from 1, so after last() it equals the row count; an empty
					// result leaves total at 0.
					int total = rs.last() ? rs.getRow() : 0;
					// For example, pageNo 3 with pageSize 2 gives first 4 and size 2, so rows 5
					// and 6 are taken.
					int first = pageSize > 0 ? (pageNo - 1) * pageSize : 0;
					int size = pageSize > 0 ? pageSize : total;
					if (rowSet) {
						CachedRowSet crs = web ? RowSetProvider.newFactory().createWebRowSet()
								: RowSetProvider.newFactory().createCachedRowSet();
						// Rewinds after last() so that populate starts from the top.
						rs.beforeFirst();
						if (pageSize > 0) {
							crs.setPageSize(pageSize);
							// The start row of populate counts from 1, hence first + 1;
							// setPageSize caps how many rows it copies.
							crs.populate(rs, first + 1);
						} else {
							crs.populate(rs);
						}
						return new PageSupport(crs, total, pageNo, pageSize);
					}
					List list = new ArrayList();
					BeanPropertyRowMapper mapper = new BeanPropertyRowMapper(cls);
					// absolute(first) puts the cursor on row first, so the next call to next()
					// lands on row first + 1; absolute(0) means before the first row.
					rs.absolute(first);
					// The loop stops at the page size or at the end of the data, so a last page
					// may be short; with pageSize 0, size is total and every row is taken.
					while (list.size() < size && rs.next()) {
						// BeanPropertyRowMapper matches column names to bean properties, for
						// example column url to setUrl.
						list.add(mapper.mapRow(rs, list.size()));
					}
					return new PageSupport(list, total, pageNo, pageSize);
				}
			});
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}
}
