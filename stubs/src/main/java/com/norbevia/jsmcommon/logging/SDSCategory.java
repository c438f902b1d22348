// Stand-in for the shared library's logging category: the name lines are logged under.
package com.norbevia.jsmcommon.logging;

import com.norbevia.jsmcommon.version.IVersionInfo;

public class SDSCategory {
	private final String m_name;

	protected SDSCategory(String name, IVersionInfo versionInfo) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
