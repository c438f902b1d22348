// Stand-in for the dispatcher's configuration: the dispatcher's settings.
package com.norbevia.pogo.pdk;

import java.util.Properties;

public class Configuration {
	private final Properties m_settings;

	public Configuration(Properties settings) {
		m_settings = settings;
	}

	public Properties getICCLConfiguration() {
		return m_settings;
	}
}
