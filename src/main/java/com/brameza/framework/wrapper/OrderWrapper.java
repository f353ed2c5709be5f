/*
 * Holds one Hibernate Order; the paged Criteria queries add each wrapper's order to the criteria
 * in list order.
 */
package com.brameza.framework.wrapper;

import org.hibernate.criterion.Order;

/**
 * A Hibernate Order handed to QueryManager.
 */
public class OrderWrapper {
	private Order order;

	public OrderWrapper(Order order) {
		this.order = order;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
}
