// Stand-in for the shared library's service configuration: named properties.
package com.norbevia.jsmcommon.soap.service;

public interface IServiceConfiguration {
	Object getProperty(Object key);

	void setProperty(Object key, Object value);
}
