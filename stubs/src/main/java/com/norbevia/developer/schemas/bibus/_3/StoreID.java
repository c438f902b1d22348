// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class StoreID {
	private String m_value;

	public String get_value() {
		return m_value;
	}

	public void set_value(String value) {
		m_value = value;
	}
}
