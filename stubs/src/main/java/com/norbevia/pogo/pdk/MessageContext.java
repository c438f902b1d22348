// Stand-in for the dispatcher's message context: named properties of one request, and its fault.
package com.norbevia.pogo.pdk;

import java.util.HashMap;
import java.util.Map;

public class MessageContext {
	private final Map m_properties = new HashMap();
	private Fault m_fault;

	public Object getProperty(String name) {
		return m_properties.get( name );
	}

	public void setProperty(String name, Object value) {
		m_properties.put( name, value );
	}

	public Fault getFault() {
		return m_fault;
	}

	public void setFault(Fault fault) {
		m_fault = fault;
	}
}
