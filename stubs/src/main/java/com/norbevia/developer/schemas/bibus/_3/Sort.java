// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class Sort {
	private PropEnum m_propName;
	private OrderEnum m_order;

	public PropEnum getPropName() {
		return m_propName;
	}

	public void setPropName(PropEnum propName) {
		m_propName = propName;
	}

	public OrderEnum getOrder() {
		return m_order;
	}

	public void setOrder(OrderEnum order) {
		m_order = order;
	}
}
