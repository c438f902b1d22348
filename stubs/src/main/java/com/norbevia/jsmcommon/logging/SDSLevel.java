// Stand-in for the shared library's logging levels, each handed on to a java.util.logging level.
package com.norbevia.jsmcommon.logging;

import java.util.logging.Level;

public enum SDSLevel {
	FATAL( Level.SEVERE ), ERROR( Level.SEVERE ), WARN( Level.WARNING ), DEBUG( Level.FINE );

	private final Level m_level;

	SDSLevel(Level level) {
		m_level = level;
	}

	Level getLevel() {
		return m_level;
	}
}
