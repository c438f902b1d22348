// Stand-in for the dispatcher's fault: the text a failed request answers with.
package com.norbevia.pogo.pdk;

public class Fault {
	private final String m_text;

	public Fault(String text) {
		m_text = text;
	}

	public String getText() {
		return m_text;
	}
}
