// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class NmtokenArrayProp {
	private String[] m_value;

	public String[] getValue() {
		return m_value;
	}

	public void setValue(String[] value) {
		m_value = value;
	}
}
