// Stand-in for the shared library's logger: hands each line on to java.util.logging under the
// category's name, with the thread's component, operation and tracking ID when they are set.
package com.norbevia.jsmcommon.logging;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.util.ThreadProperties;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SDSLogger {
	private static final String[] CONTEXT = { "componentID", "requestOperation", "trackingID" };

	private final Logger m_logger;

	private SDSLogger(SDSCategory category) {
		m_logger = Logger.getLogger( category.getName() );
	}

	public static SDSLogger getLogger(SDSCategory category) {
		return new SDSLogger( category );
	}

	public void debug(String text) {
		write( Level.FINE, text, null );
	}

	public void debug(Throwable t) {
		write( Level.FINE, String.valueOf( t ), t );
	}

	public void log(SDSLevel level, Throwable t) {
		write( level.getLevel(), t.getMessage(), null );
	}

	public void log(SDSLevel level, I18NCode code) {
		log( level, code, null );
	}

	public void log(SDSLevel level, I18NCode code, Object[] params) {
		write( level.getLevel(), I18NUtil.getMessage( code, params, Locale.getDefault() ), null );
	}

	public void startService(String service, String result) {
		write( Level.INFO, "start " + service + ": " + result, null );
	}

	public void stopService(String service, String result) {
		write( Level.INFO, "stop " + service + ": " + result, null );
	}

	public PerfLog start(Class source, SDSLevel level, String text) {
		return new PerfLog( this, source.getName() + " " + text );
	}

	void write(Level level, String text, Throwable t) {
		if( !m_logger.isLoggable( level ) )
			return;
		StringBuilder line = new StringBuilder();
		for( int i = 0; i < CONTEXT.length; i++ ) {
			Object value = ThreadProperties.getProperty( CONTEXT[i] );
			if( value != null )
				line.append( '[' ).append( CONTEXT[i] ).append( '=' ).append( value ).append( "] " );
		}
		m_logger.log( level, line.append( text ).toString(), t );
	}
}
