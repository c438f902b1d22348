// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class OptionArrayProp {
	private Option[] m_value;

	public Option[] getValue() {
		return m_value;
	}

	public void setValue(Option[] value) {
		m_value = value;
	}
}
