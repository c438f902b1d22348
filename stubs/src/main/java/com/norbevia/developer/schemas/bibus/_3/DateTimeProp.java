// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class DateTimeProp {
	private java.util.Calendar m_value;

	public java.util.Calendar getValue() {
		return m_value;
	}

	public void setValue(java.util.Calendar value) {
		m_value = value;
	}
}
