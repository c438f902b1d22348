// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class JobOptionBoolean extends Option {
	private JobOptionEnum m_name;
	private boolean m_value;

	public JobOptionEnum getName() {
		return m_name;
	}

	public void setName(JobOptionEnum name) {
		m_name = name;
	}

	public boolean isValue() {
		return m_value;
	}

	public void setValue(boolean value) {
		m_value = value;
	}
}
