package com.brameza.framework.persistence;

import com.brameza.framework.exception.DAOException;
import com.brameza.framework.support.PageSupport;
import com.brameza.framework.wrapper.CriteriaWrapper;
import com.brameza.framework.wrapper.OrderWrapper;

import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.util.List;
import java.util.Map;

/**
 * Read operations on mapped entities. load and get each have a long and a Serializable id form.
 * find and getList each come in four query shapes: no condition value, one value, an array of
 * values, and a paged variant of each. The paged variants take pageNo and pageSize and return a
 * PageSupport instead of a List. getList also accepts a Map of condition values and a
 * CriteriaWrapper, with or without paging. Every method reports failures as DAOException.
 */
public interface QueryManager {

	/**
	 * 根据实体类的id获取该实体POJO
	 * @param cls        	要获取POJO的实体类
	 * @param id         	实体bean的id
	 * @return Object    	实体POJO
	 * @throws DAOException
	 */
	public Object load(Class cls, long id) throws DAOException;

	/**
	 * 根据实体类的id获取该实体POJO
	 * @param cls        	要获取POJO的实体类
	 * @param id         	实体bean的id
	 * @return Object      	实体POJO
	 * @throws DAOException
	 */
	public Object load(Class cls, Serializable id) throws DAOException;

	/**
	 * 根据实体类的id获取该实体POJO
	 * @param cls			要获取POJO的实体类
	 * @param id			实体bean的id
	 * @return Object    	实体POJO
	 * @throws DAOException
	 */
	public Object get(Class cls, long id) throws DAOException;

	/**
	 * 根据实体类的id获取该实体POJO
	 * @param cls			要获取POJO的实体类
	 * @param id			实体bean的id
	 * @return Object    	实体POJO
	 *
	 */	
	public Object get(Class cls, Serializable id) throws DAOException;
	
	/**
	 * 获取该类对应表的所有数据
	 *
	 * @param cls
	 *            实体类
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List findAll(Class cls) throws DAOException;
	
	/**
	 * 返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List find(String hql) throws DAOException;

	/**
	 * 返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param value
	 *            查询语句中条件的值
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List find(String hql, Object value) throws DAOException;

	/**
	 * 返回查询结果记录
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param values
	 *            查询语句中条件的值
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List find(String hql, Object values[]) throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport find(String hql, int pageNo, int pageSize)
			throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param value
	 *            查询语句的条件值
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport find(String hql, Object value, int pageNo, int pageSize)
			throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param values
	 *            查询语句的条件值数组
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport find(String hql, Object values[], int pageNo,
			int pageSize) throws DAOException;

	/**
	 * 返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List getList(String hql) throws DAOException;

	/**
	 * 返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param value
	 *            查询语句中条件的值
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List getList(String hql, Object value) throws DAOException;

	/**
	 * 返回查询结果记录
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param values
	 *            查询语句中条件的值
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List getList(String hql, Object values[]) throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(String hql, int pageNo, int pageSize)
			throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param value
	 *            查询语句的条件值
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(String hql, Object value, int pageNo,
			int pageSize) throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param values
	 *            查询语句的条件值数组
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(String hql, Object values[], int pageNo,
			int pageSize) throws DAOException;

	/**
	 * 返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param map
	 *            查询语句中条件的MAP值
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List getList(String hql, Map map) throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param hql
	 *            HQL查询语句
	 * @param map
	 *            查询语句的条件值的MAP
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(String hql, Map map, int pageNo, int pageSize)
			throws DAOException;

	/**
	 * 返回查询结果记录。
	 * 
	 * @param criteria
	 *            查询条件
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public List getList(CriteriaWrapper criteria) throws DAOException;

	/**
	 * Paged criteria query with no sort condition. The OrderWrapper and List overloads below add
	 * ordering.
	 */
	public PageSupport getList(CriteriaWrapper criteria,int pageNo,int pageSize) throws DAOException;	
	
	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param criteria
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(CriteriaWrapper criteria, OrderWrapper order,
			int pageNo, int pageSize) throws DAOException;

	/**
	 * 分页返回查询结果记录。
	 * 
	 * @param criteria
	 *            查询条件
	 * @param orders
	 *            排序条件的List
	 * @param pageNo
	 *            查询页
	 * @param pageSize
	 *            每页多少条记录
	 * @return 查询结果记录
	 * @throws DAOException
	 */
	public PageSupport getList(CriteriaWrapper criteria, List orders,
			int pageNo, int pageSize) throws DAOException;

	/**
	 * 查询blob字段值 .
	 * 
	 * @throws DAOException
	 */
	public Blob readBlob(final Class cls, final String fieldname,
			final Serializable id) throws DAOException;

	/**
	 * 查询字段值为CLOB.
	 * 
	 * @throws DAOException
	 */
	public Clob readClob(final Class cls, final String fieldname,
			final Serializable id) throws DAOException;
}
