// Stand-in for the shared library's asynchronous conversation: follows a reply to its final status,
// tells the listeners of each status, and releases the request.
package com.norbevia.jsmcommon.soap.util;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchReplyStatusEnum;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ServiceAPI;

import java.util.ArrayList;
import java.util.List;

public class AsyncConversation {
	private final List m_listeners = new ArrayList();
	private volatile boolean m_cancelled = false;

	public void addStatusListener(AsyncConversationStatusListener listener) {
		m_listeners.add( listener );
	}

	public AsynchReply doConversationWithRelease(ServiceAPI port, AsynchReply reply) throws SDKClientException, EMFSecurityException {
		tell( reply );
		while( !m_cancelled && reply.getStatus() != AsynchReplyStatusEnum.conversationComplete ) {
			reply = port.wait( reply.getPrimaryRequest() );
			tell( reply );
		}
		port.release( reply.getPrimaryRequest() );
		return reply;
	}

	public void cancel() {
		m_cancelled = true;
		for( int i = 0; i < m_listeners.size(); i++ )
			( (AsyncConversationStatusListener)m_listeners.get( i ) ).onConversationCancel();
	}

	public boolean isCancelled() {
		return m_cancelled;
	}

	private void tell(AsynchReply reply) {
		for( int i = 0; i < m_listeners.size(); i++ )
			( (AsyncConversationStatusListener)m_listeners.get( i ) ).updateConversationStatus( reply, reply.getStatus() );
	}
}
