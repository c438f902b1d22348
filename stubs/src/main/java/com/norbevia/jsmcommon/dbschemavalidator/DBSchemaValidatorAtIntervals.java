// Stand-in for the shared library's periodic schema check: there is no content store here, so it
// notes, and logs once, that checks run for a component.
package com.norbevia.jsmcommon.dbschemavalidator;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class DBSchemaValidatorAtIntervals {
	private static final DBSchemaValidatorAtIntervals m_instance = new DBSchemaValidatorAtIntervals();
	private final Set m_components = new HashSet();

	public static DBSchemaValidatorAtIntervals getInstance() {
		return m_instance;
	}

	public synchronized void startDBSchemaValidationAtIntervals(DBSchemaValidator.ComponentName component) {
		if( m_components.add( component ) )
			Logger.getLogger( "DBSchemaValidator" ).info( "schema checks run for " + component );
	}
}
