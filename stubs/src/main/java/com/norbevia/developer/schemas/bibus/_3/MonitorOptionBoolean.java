// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class MonitorOptionBoolean extends Option {
	private MonitorOptionEnum m_name;
	private boolean m_value;

	public MonitorOptionEnum getName() {
		return m_name;
	}

	public void setName(MonitorOptionEnum name) {
		m_name = name;
	}

	public boolean isValue() {
		return m_value;
	}

	public void setValue(boolean value) {
		m_value = value;
	}
}
