package com.brameza.framework.persistence;

import com.brameza.framework.exception.DAOException;
import com.brameza.framework.support.PageSupport;
import com.brameza.framework.wrapper.StatmentWrapper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.RowSet;
import javax.sql.rowset.WebRowSet;

/**
 * Read operations done through plain JDBC. getConnection throws SQLException directly, while every
 * other method reports failures as DAOException.
 */
public interface JdbcQueryManager {
	/**
	 * 返回连接数据库的Connection.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException;

	/**
	 * 返回RowSet
	 * 
	 * @param sql
	 * @return
	 * @throws DAOException
	 */
	public RowSet getRowSet(String sql) throws DAOException;
	
	/**
	 * 返回WebRowSet
	 * 
	 * @param sql
	 * @return
	 * @throws DAOException
	 */	
	public WebRowSet getWebRowSet(String sql) throws DAOException;
	
	/**
	 * 返回RowSet
	 * 
	 * @param statement
	 * @return
	 * @throws DAOException
	 */
	public RowSet getRowSet(StatmentWrapper statement) throws DAOException;	

	/**
	 * 返回查询结果记录。
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @param cls
	 *            所要放入列表的对象类
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List getList(String sql,Class cls) throws DAOException;

	/**
	 * Same as getList(String, Class), but the query comes inside a StatmentWrapper.
	 */
	public List getList(StatmentWrapper statement,Class cls) throws DAOException;	
	
	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getRowSet(String sql, int pageNo, int pageSize)throws DAOException;

	/**
	 * Paged form of getWebRowSet(String). The records and paging come back in a PageSupport.
	 */
	public PageSupport getWebRowSet(String sql, int pageNo, int pageSize)throws DAOException ;
	
	/**
	 * Paged form of getRowSet(StatmentWrapper).
	 */
	public PageSupport getRowSet(StatmentWrapper statement, int pageNo, int pageSize)throws DAOException ;
	
	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @param cls
	 *            所要放入列表的对象类
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(String sql, int pageNo, int pageSize,Class cls) throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @param countSql
	 *            计算记录集总数语句
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @param cls
	 *            所要放入列表的对象类
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(String sql, String countSql, int pageNo,int pageSize, Class cls) throws DAOException;
	/**
	 * Paged list from a StatmentWrapper. Unlike the countSql overload above, no separate count
	 * statement is given.
	 */
	public PageSupport getList(StatmentWrapper statement, int pageNo, int pageSize,Class cls)throws DAOException ;
	
}
