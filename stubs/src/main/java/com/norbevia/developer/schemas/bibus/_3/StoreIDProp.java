// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class StoreIDProp {
	private StoreID m_value;

	public StoreID getValue() {
		return m_value;
	}

	public void setValue(StoreID value) {
		m_value = value;
	}
}
