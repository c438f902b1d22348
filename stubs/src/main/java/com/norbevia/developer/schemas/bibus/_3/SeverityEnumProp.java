// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class SeverityEnumProp {
	private SeverityEnum m_value;

	public SeverityEnum getValue() {
		return m_value;
	}

	public void setValue(SeverityEnum value) {
		m_value = value;
	}
}
