// Stand-in for the shared library's CM properties: the dispatcher's settings, kept for the content manager client.
package com.norbevia.jsmcommon.property;

import java.util.Properties;

public class CMProperties {
	private static final CMProperties m_instance = new CMProperties();
	private Properties m_settings = new Properties();

	public static CMProperties getInstance() {
		return m_instance;
	}

	public synchronized void init(Properties settings) {
		m_settings = settings;
	}

	public synchronized Properties getSettings() {
		return m_settings;
	}
}
