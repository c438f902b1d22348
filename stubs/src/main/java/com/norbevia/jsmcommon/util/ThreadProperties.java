// Stand-in for the shared library's properties of the current thread.
package com.norbevia.jsmcommon.util;

import java.util.HashMap;
import java.util.Map;

public class ThreadProperties {
	private static final ThreadLocal m_properties = new ThreadLocal() {
		protected Object initialValue() {
			return new HashMap();
		}
	};

	public static void setProperty(String name, Object value) {
		( (Map)m_properties.get() ).put( name, value );
	}

	public static Object getProperty(String name) {
		return ( (Map)m_properties.get() ).get( name );
	}

	public static void clear() {
		( (Map)m_properties.get() ).clear();
	}
}
