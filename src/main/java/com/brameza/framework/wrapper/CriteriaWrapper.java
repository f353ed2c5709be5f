/*
 * Holds one DetachedCriteria, built without a session, which HibernateQueryManagerImpl later binds
 * to its own session to run.
 */
package com.brameza.framework.wrapper;

import org.hibernate.criterion.DetachedCriteria;

/**
 * A Hibernate DetachedCriteria handed to QueryManager.
 */
public class CriteriaWrapper {
	private DetachedCriteria criteria;

	public CriteriaWrapper(DetachedCriteria criteria) {
		this.criteria = criteria;
	}

	public DetachedCriteria getCriteria() {
		return criteria;
	}

	public void setCriteria(DetachedCriteria criteria) {
		this.criteria = criteria;
	}
}
