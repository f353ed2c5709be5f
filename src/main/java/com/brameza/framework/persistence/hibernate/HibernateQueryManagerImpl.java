/*
 * Implements the read side of persistence on Hibernate: lookups by id, whole-table loads, HQL with
 * positional or named values, and Criteria queries, each with a paged form. The many overloads
 * funnel into a few workers: find(hql, Object[]), page, the list-of-orders getList, and read for
 * LOBs. Every worker wraps any exception in DAOException. Paged results come back as PageSupport,
 * holding that page's entities and the query's total row count, which is counted before the page
 * is fetched.
 */
package com.brameza.framework.persistence.hibernate;

import com.brameza.framework.exception.DAOException;
import com.brameza.framework.persistence.QueryManager;
import com.brameza.framework.support.PageSupport;
import com.brameza.framework.wrapper.CriteriaWrapper;
import com.brameza.framework.wrapper.OrderWrapper;

import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate4.HibernateCallback;
import org.springframework.orm.hibernate4.support.HibernateDaoSupport;

/**
 * Reads through the HibernateTemplate from HibernateDaoSupport, so a session factory must be set
 * before any call. Paged forms count pageNo from 1.
 */
public class HibernateQueryManagerImpl extends HibernateDaoSupport implements QueryManager {

	@Override
	public Object load(Class cls, long id) throws DAOException {
		// The primitive id is boxed to Long, so this form fits only entities whose identifier type
		// is Long.
		return load(cls, new Long(id));
	}

	@Override
	public Object load(Class cls, Serializable id) throws DAOException {
		try {
			// load returns a proxy without reading the row, so a missing row is reported only when
			// the proxy is first used; get below queries at once and gives null instead.
			return getHibernateTemplate().load(cls, id);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public Object get(Class cls, long id) throws DAOException {
		return get(cls, new Long(id));
	}

	@Override
	public Object get(Class cls, Serializable id) throws DAOException {
		try {
			return getHibernateTemplate().get(cls, id);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public List findAll(Class cls) throws DAOException {
		try {
			return getHibernateTemplate().loadAll(cls);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public List find(String hql) throws DAOException {
		// An empty array, not null, so no values are bound.
		return find(hql, new Object[0]);
	}

	@Override
	public List find(String hql, Object value) throws DAOException {
		return find(hql, new Object[] { value });
	}

	@Override
	public List find(String hql, Object values[]) throws DAOException {
		try {
			return getHibernateTemplate().find(hql, values);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public PageSupport find(String hql, int pageNo, int pageSize) throws DAOException {
		return find(hql, new Object[0], pageNo, pageSize);
	}

	@Override
	public PageSupport find(String hql, Object value, int pageNo, int pageSize) throws DAOException {
		return find(hql, new Object[] { value }, pageNo, pageSize);
	}

	@Override
	public PageSupport find(String hql, Object values[], int pageNo, int pageSize) throws DAOException {
		return page(hql, values, null, pageNo, pageSize);
	}

	@Override
	public List getList(String hql) throws DAOException {
		// The getList forms with HQL and positional values are aliases of the matching find forms
		// and give the same results.
		return find(hql);
	}

	@Override
	public List getList(String hql, Object value) throws DAOException {
		return find(hql, value);
	}

	@Override
	public List getList(String hql, Object values[]) throws DAOException {
		return find(hql, values);
	}

	@Override
	public PageSupport getList(String hql, int pageNo, int pageSize) throws DAOException {
		return find(hql, pageNo, pageSize);
	}

	@Override
	public PageSupport getList(String hql, Object value, int pageNo, int pageSize) throws DAOException {
		return find(hql, value, pageNo, pageSize);
	}

	@Override
	public PageSupport getList(String hql, Object values[], int pageNo, int pageSize) throws DAOException {
		return find(hql, values, pageNo, pageSize);
	}

	@Override
	public List getList(final String hql, final Map map) throws DAOException {
		try {
			// setProperties binds each named parameter of the query from the map entry with the
			// same name.
			return (List) getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException {
					return session.createQuery(hql).setProperties(map).list();
				}
			});
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public PageSupport getList(String hql, Map map, int pageNo, int pageSize) throws DAOException {
		return page(hql, null, map, pageNo, pageSize);
	}

	@Override
	public List getList(CriteriaWrapper criteria) throws DAOException {
		try {
			return getHibernateTemplate().findByCriteria(criteria.getCriteria());
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public PageSupport getList(CriteriaWrapper criteria, int pageNo, int pageSize) throws DAOException {
		// With an empty order list, the page comes back in whatever order the database returns.
		return getList(criteria, new ArrayList(), pageNo, pageSize);
	}

	@Override
	public PageSupport getList(CriteriaWrapper criteria, OrderWrapper order, int pageNo, int pageSize)
			throws DAOException {
		// Wraps the single order in a list, so all Criteria paging goes through one method.
		List orders = new ArrayList();
		orders.add(order);
		return getList(criteria, orders, pageNo, pageSize);
	}

	/**
	 * @param orders
	 *            OrderWrappers, applied in turn
	 */
	@Override
	public PageSupport getList(final CriteriaWrapper criteria, final List orders, final int pageNo,
			final int pageSize) throws DAOException {
		try {
			return (PageSupport) getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException {
					// The same executable Criteria is used first for counting and then for the
					// page, so the steps below must stay in this order.
					Criteria c = criteria.getCriteria().getExecutableCriteria(session);
					// The rowCount projection makes uniqueResult a Number of matching rows, taken
					// before any order or limit is applied, so it is the whole total.
					int total = ((Number) c.setProjection(Projections.rowCount()).uniqueResult()).intValue();
					// Clears the projection and restores ROOT_ENTITY; without this, list would
					// still return the count instead of entities.
					c.setProjection(null).setResultTransformer(Criteria.ROOT_ENTITY);
					for (int i = 0; i < orders.size(); i++) {
						c.addOrder(((OrderWrapper) orders.get(i)).getOrder());
					}
					// The offset comes from a page counted from 1: pageNo 3 with pageSize 2 skips
					// 4 rows and takes rows 5 and 6, so pageNo must be at least 1.
					c.setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize);
					return new PageSupport(c.list(), total, pageNo, pageSize);
				}
			});
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	/**
	 * One page of an HQL query with positional values or a Map of named values; the total is the
	 * query's whole row count.
	 */
	private PageSupport page(final String hql, final Object values[], final Map map, final int pageNo,
			final int pageSize) throws DAOException {
		try {
			return (PageSupport) getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException {
					Query query = session.createQuery(hql);
					// Positional values are bound from index 0; either values or map may be null,
					// and both are applied when both are given.
					for (int i = 0; values != null && i < values.length; i++) {
						query.setParameter(i, values[i]);
					}
					if (map != null) {
						query.setProperties(map);
					}
					// A scroll-insensitive cursor lets last() jump to the final row, whose row
					// number counts from 0, so five rows end at row 4 and give a total of 5; an
					// empty result makes last() false and the total 0.
					ScrollableResults results = query.scroll(ScrollMode.SCROLL_INSENSITIVE);
					int total = results.last() ? results.getRowNumber() + 1 : 0;
					// The cursor is closed before the same query is run again for the page.
					results.close();
					// This uses the same offset as the Criteria form: page 2 of size 2 gives the
					// third and fourth rows.
					query.setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize);
					return new PageSupport(query.list(), total, pageNo, pageSize);
				}
			});
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}

	@Override
	public Blob readBlob(Class cls, String fieldname, Serializable id) throws DAOException {
		return (Blob) read(cls, fieldname, id);
	}

	@Override
	public Clob readClob(Class cls, String fieldname, Serializable id) throws DAOException {
		return (Clob) read(cls, fieldname, id);
	}

	/**
	 * Value of the getter named from fieldname without changing case, as writeBlob and writeClob
	 * name the setter.
	 */
	private Object read(Class cls, String fieldname, Serializable id) throws DAOException {
		try {
			Object o = getHibernateTemplate().get(cls, id);
			// A missing entity gives null; otherwise the getter is found by reflection, so
			// fieldname "Notes" calls getNotes(), and a missing getter raises
			// NoSuchMethodException, wrapped as DAOException.
			return o == null ? null : cls.getMethod("get" + fieldname).invoke(o);
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}
}
