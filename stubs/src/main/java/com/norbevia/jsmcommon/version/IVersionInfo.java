// Stand-in for the shared library's version information of a component.
package com.norbevia.jsmcommon.version;

public interface IVersionInfo {
	String getBuildDate();
}
