package com.brameza.framework.persistence;

import com.brameza.framework.exception.DAOException;

import java.io.InputStream;
import java.io.Serializable;

import org.springframework.orm.hibernate4.HibernateCallback;

/**
 * Write operations on mapped entities. remove(Object) is the only method that declares no
 * DAOException.
 */
public interface PersistenceManager {

	
	public void save(Object obj)throws DAOException ;
	
	/**
	 * In HibernatePersistenceManagerImpl, isflush true also clears the session after flushing, so
	 * saved and loaded objects become detached.
	 */
	public void save(final Object obj,final boolean isflush)throws DAOException ;

	/**
	 * 更新
	 * 
	 * @param obj
	 * @throws DAOException
	 */
	public void update(Object obj) throws DAOException;

	/**
	 * 删除
	 * 
	 * @param entity
	 */
	public void remove(Object entity);

	/**
	 * 根据实体id数组删除实体及实体相关的数据
	 * 
	 * @param clazz
	 *            将要删除的实体类
	 * @param ids
	 *            实体id数组
	 * @throws DAOException
	 */
	public void remove(Class clazz, long ids[]) throws DAOException;

	/**
	 * 根据实体id数组删除实体及实体相关的数据
	 * 
	 * @param clazz
	 *            将要删除的实体类
	 * @param ids
	 *            实体id数组
	 * @throws DAOException
	 */
	public void remove(Class clazz, Serializable ids[]) throws DAOException;


	/**
	 * 执行存储过程
	 * 
	 * @throws DAOException
	 */
	public void executeSP(final String sp_cause, final Object params[])
			throws DAOException;

	/**
	 * 存储blob字段值 .
	 * 
	 * @throws DAOException
	 */
	public void writeBlob(final Class cls, final String fieldname,
			final Serializable id, final InputStream is) throws DAOException;

	/**
	 * 存储clob字段值 .
	 * 
	 * @throws DAOException
	 */
	public void writeClob(final Class cls, final String fieldname,
			final Serializable id, final String content) throws DAOException;

	/**
	 * 执行回调函数
	 * 
	 * @throws DAOException
	 */
	public Object executeCallback(HibernateCallback callback,boolean isflush) throws DAOException;	
	
	/**
	 * 执行回调函数
	 * 
	 * @throws DAOException
	 */
	public Object executeCallback(HibernateCallback callback) throws DAOException;
}
