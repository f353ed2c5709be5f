/*
 * Implements PersistenceManager on Spring's HibernateDaoSupport, so every method reaches Hibernate
 * through the inherited template or session factory. Saves, updates and deletes go through the
 * HibernateTemplate, stored procedures run on a plain JDBC connection from the session factory's
 * DataSource, and LOB writes open their own session and commit in their own transaction.
 * save(Object), update, executeSP and the LOB writers turn failures into DAOException, while the
 * remove, flushing save and hibernate4 callback methods let template exceptions pass unchanged.
 */
package com.brameza.framework.persistence.hibernate;

import com.brameza.framework.exception.DAOException;
import com.brameza.framework.persistence.PersistenceManager;
import com.brameza.framework.util.StringUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.LobHelper;
import org.hibernate.Session;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.orm.hibernate4.SessionFactoryUtils;
import org.springframework.orm.hibernate4.support.HibernateDaoSupport;

public class HibernatePersistenceManagerImpl extends HibernateDaoSupport implements
		PersistenceManager {

	protected final Log log = LogFactory.getLog(getClass());

	
	@Override
	public void save(Object o) throws DAOException {
		try {
			getHibernateTemplate().save(o);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}
	
	@Override
	public void save(final Object o,final boolean flush) throws DAOException {
		  // With flush true, pending inserts are written at once and clear detaches every object
		  // the session holds, so later work in the same session starts with an empty first-level
		  // cache.
		  HibernateCallback callback = new HibernateCallback() {
	            public Object doInHibernate(Session session)throws HibernateException {
	            	session.save(o);
	            	if (flush) {
	            		session.flush();
	            		session.clear();
	            	}
	            	return null;
	            }
	        };
	    getHibernateTemplate().execute(callback);
	}
	
	@Override
	public void update(Object o) throws DAOException {
		try {
			getHibernateTemplate().update(o);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public void remove(Object o) {
		getHibernateTemplate().delete(o);
	}
	@Override
	public void remove(Class cls, long ids[]) throws DAOException {
		// Each id is loaded and deleted one at a time; load may hand back a proxy without
		// querying, and an empty array deletes nothing.
		for (int i = 0; i < ids.length; i++) {
			Object o = getHibernateTemplate().load(cls, new Long(ids[i]));
			getHibernateTemplate().delete(o);
		}
	}
	@Override
	public void remove(Class cls, Serializable ids[]) throws DAOException {
		for (int i = 0; i < ids.length; i++) {
			Object o = getHibernateTemplate().load(cls, ids[i]);
			getHibernateTemplate().delete(o);
		}
	}
	@Override
	public void executeSP(String sp_cause, Object params[]) throws DAOException {
		Connection con = null;
		CallableStatement cs = null;
		try {
			con = SessionFactoryUtils
					.getDataSource(getSessionFactory()).getConnection();
			// sp_cause is placed inside the JDBC call escape as given, so it must carry the
			// procedure name and its placeholders, e.g. "proc(?,?)" for two params; params[0]
			// binds to placeholder 1.
			cs = con.prepareCall("{call " + sp_cause + "}");
			for (int i = 0; i < params.length; i++) {
				cs.setObject(i + 1, params[i]);
			}
			cs.execute();
			cs.close();
			con.close();

		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			// Runs on success and failure alike; close errors are only logged, so they never
			// replace the DAOException being thrown.
			try {
				if (cs != null)
					cs.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				log.error(e.getMessage());
			}
		}
	}
	@Override
	public void writeBlob(Class cls, String fieldname, Serializable id,
			InputStream is) throws DAOException {
		// A new session is opened instead of the template's bound one, so this write commits on
		// its own and the session is closed on every path.
		Session session = getHibernateTemplate().getSessionFactory()
				.openSession();
		Object o = session.load(cls, id);
		// A null stream writes nothing; the session is just closed.
		if (is != null) {
			try {
				// fieldname is appended without changing case, so "Photo" finds setPhoto(Blob).
				// The setter must take exactly one Blob.
				// setter is looked up by field name
				Method method = cls.getMethod("set" + fieldname, Blob.class);
				LobHelper lobHelper = session.getLobHelper();
				Blob blob = lobHelper.createBlob(is, is.available());
				method.invoke(o, blob);
				session.beginTransaction();
				session.update(o);
				session.getTransaction().commit();
			} catch (Exception ex) {
				throw new DAOException(ex);
			} finally {
				session.close();
			}
		} else {
			session.close();
		}
	}

	@Override
	public void writeClob(Class cls, String fieldname, Serializable id,
			String s) throws DAOException {
		Session session = getHibernateTemplate().getSessionFactory()
				.openSession();
		Object o = session.load(cls, id);
		// When StringUtil.nullOrBlank accepts s, nothing is written and the session is only
		// closed.
		if (!StringUtil.nullOrBlank(s)) {
			try {
				// fieldname is appended without changing case, so "Notes" finds setNotes(Clob).
				// The setter must take exactly one Clob.
				// setter is looked up by field name
				Method method = cls.getMethod("set" + fieldname, Clob.class);
				LobHelper lobHelper = session.getLobHelper();
				Clob clob = lobHelper.createClob(s);
				method.invoke(o, clob);
				session.beginTransaction();
				session.update(o);
				session.getTransaction().commit();
			} catch (Exception ex) {
				throw new DAOException(ex);
			} finally {
				session.close();
			}
		} else {
			session.close();
		}
	}

	@Override
	public Object executeCallback(HibernateCallback callback,boolean flush) throws DAOException {
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * Adapts a hibernate3-style callback to the hibernate4 template, rethrowing its checked
	 * SQLException wrapped in a DAOException.
	 */
	public Object executeCallback(
			final org.springframework.orm.hibernate3.HibernateCallback callback,
			boolean flush) throws DAOException {
		return getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				try {
					return callback.doInHibernate(session);
				} catch (SQLException e) {
					throw new DAOException(e);
				}
			}
		});
	}

	@Override
	public Object executeCallback(HibernateCallback callback) throws DAOException {
		return getHibernateTemplate().execute(callback);
	}
	
	
}
