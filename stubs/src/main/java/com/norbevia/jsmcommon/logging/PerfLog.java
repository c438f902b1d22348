// Stand-in for the shared library's timing line: stop() logs the time since it was started.
package com.norbevia.jsmcommon.logging;

import java.util.logging.Level;

public class PerfLog {
	private final SDSLogger m_logger;
	private final String m_text;
	private final long m_started = System.nanoTime();

	PerfLog(SDSLogger logger, String text) {
		m_logger = logger;
		m_text = text;
	}

	public void stop() {
		m_logger.write( Level.FINE, m_text + ": " + ( System.nanoTime() - m_started ) / 1000000 + " ms", null );
	}
}
