// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class ParameterValueArrayProp {
	private ParameterValue[] m_value;

	public ParameterValue[] getValue() {
		return m_value;
	}

	public void setValue(ParameterValue[] value) {
		m_value = value;
	}
}
