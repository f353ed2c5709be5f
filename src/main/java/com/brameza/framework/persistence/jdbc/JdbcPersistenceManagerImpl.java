/*
 * Runs SQL writes and stored-procedure calls through the JdbcTemplate that JdbcDaoSupport builds
 * from the configured DataSource, turning any exception into DAOException.
 */
package com.brameza.framework.persistence.jdbc;

import com.brameza.framework.exception.DAOException;
import com.brameza.framework.persistence.JdbcPersistenceManager;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Writes on Spring JDBC, every failure as DAOException.
 */
public class JdbcPersistenceManagerImpl extends JdbcDaoSupport implements JdbcPersistenceManager {

	@Override
	public void executeSql(String nSql) throws DAOException {
		try {
			// execute returns nothing, which suits DDL; execSql below returns the number of
			// affected rows.
			getJdbcTemplate().execute(nSql);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public int execSql(String nSql) throws DAOException {
		try {
			return getJdbcTemplate().update(nSql);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public void executeProc(String sp_cause) throws DAOException {
		try {
			// The text is wrapped in the JDBC call escape, so sp_cause "BUMP(2)" becomes "{call
			// BUMP(2)}" and must carry its own arguments as literals.
			getJdbcTemplate().execute("{call " + sp_cause + "}", new CallableStatementCallback<Object>() {
				public Object doInCallableStatement(CallableStatement cs) throws SQLException {
					return cs.execute();
				}
			});
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	/**
	 * @param params
	 *            one Object[] of values for each run of sql
	 */
	@Override
	public void batchExecuteSql(String sql, List params) throws DAOException {
		try {
			// Each Object[] in params is bound to the placeholders of sql in order, and the whole
			// list runs as one JDBC batch.
			getJdbcTemplate().batchUpdate(sql, params);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}
}
