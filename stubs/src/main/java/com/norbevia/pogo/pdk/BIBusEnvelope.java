// Stand-in for the dispatcher's envelope: one request's operation, header, arguments and conversation.
package com.norbevia.pogo.pdk;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;

public class BIBusEnvelope {
	private final String m_operation;
	private final BiBusHeader m_header;
	private final Object[] m_arguments;
	private final String m_conversation;

	public BIBusEnvelope(String operation, BiBusHeader header, Object[] arguments, String conversation) {
		m_operation = operation;
		m_header = header;
		m_arguments = arguments;
		m_conversation = conversation;
	}

	public String getOperation() {
		return m_operation;
	}

	public BiBusHeader getHeader() {
		return m_header;
	}

	public Object[] getArguments() {
		return m_arguments;
	}

	public String getConversation() {
		return m_conversation;
	}
}
