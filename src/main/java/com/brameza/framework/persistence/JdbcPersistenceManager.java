package com.brameza.framework.persistence;

import com.brameza.framework.exception.DAOException;

import java.util.List;

/**
 * Write operations done through plain JDBC, with every failure reported as DAOException. execSql
 * returns an int where executeSql returns nothing.
 */
public interface JdbcPersistenceManager {


	/**
	 * 执行Native SQl.
	 * 
	 * @param nSql
	 * @throws DAOException
	 */
	public void executeSql(String nSql) throws DAOException;
	
	/**
	 * 执行SQl.
	 * 
	 * @param nSql
	 * @throws DAOException
	 */
	public int execSql(String nSql) throws DAOException;	

	/**
	 * 执行存储过程
	 * 
	 * @param sp_cause
	 *            String
	 * @throws DAOException
	 */
	public void executeProc(final String sp_cause) throws DAOException;

	
	/**
	 * 用Native SQL语句批量插入和更新数据
	 * 
	 * @param sql
	 *            String
	 * @param params
	 *            List
	 * @throws DAOException
	 */
	public void batchExecuteSql(String sql,final List params) throws DAOException;

}
