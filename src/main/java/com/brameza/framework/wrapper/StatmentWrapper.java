/*
 * Pairs an SQL text with its values and, as a PreparedStatementSetter, binds them when
 * JdbcTemplate calls setValues.
 */
package com.brameza.framework.wrapper;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.core.PreparedStatementSetter;

/**
 * An SQL text with its parameter values, bound in order to the PreparedStatement.
 */
public class StatmentWrapper implements PreparedStatementSetter {
	private String sql;
	private Object values[];

	public StatmentWrapper(String sql, Object... values) {
		this.sql = sql;
		this.values = values;
	}

	public void setValues(PreparedStatement ps) throws SQLException {
		for (int i = 0; values != null && i < values.length; i++) {
			// JDBC parameters count from 1, so values[0] goes to the first placeholder; a null
			// array binds nothing, and setObject leaves the choice of SQL type to the driver.
			ps.setObject(i + 1, values[i]);
		}
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) {
		this.values = values;
	}
}
