// Stand-in for the dispatcher's handler base: the dispatcher names a handler and invokes it.
package com.norbevia.pogo.pdk;

public abstract class BasicHandler {
	private String m_name;

	protected BasicHandler(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void invoke(MessageContext mc) throws PogoException {
		invokeImpl( mc );
	}

	public abstract void invokeImpl(MessageContext mc) throws PogoException;
}
