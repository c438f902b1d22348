// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class BaseClassArrayProp {
	private BaseClass[] m_value;

	public BaseClass[] getValue() {
		return m_value;
	}

	public void setValue(BaseClass[] value) {
		m_value = value;
	}
}
