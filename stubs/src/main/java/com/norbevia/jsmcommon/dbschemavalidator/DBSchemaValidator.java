// Stand-in for the shared library's content store schema check: the components it checks.
package com.norbevia.jsmcommon.dbschemavalidator;

public class DBSchemaValidator {
	public enum ComponentName {
		NC
	}
}
