// Stand-in for the shared library's CRN properties: the dispatcher's settings, kept for the handler that is named.
package com.norbevia.jsmcommon.property;

import java.util.Properties;

public class CRNProperties {
	private static final CRNProperties m_instance = new CRNProperties();
	private Properties m_settings = new Properties();

	public static CRNProperties getInstance() {
		return m_instance;
	}

	public synchronized void init(Properties settings, String handlerName) {
		m_settings = settings;
	}

	public synchronized Properties getSettings() {
		return m_settings;
	}
}
