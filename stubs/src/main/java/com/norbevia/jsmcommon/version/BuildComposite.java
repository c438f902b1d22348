// Stand-in for the shared library's parts of a dotted build number.
package com.norbevia.jsmcommon.version;

public enum BuildComposite {
	MAJOR_VERSION
}
