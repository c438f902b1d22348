// Part of the content manager and monitor service stand-ins: what their ports share.
package com.norbevia.jsmcommon.soap.client.ports;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.HistoryDetail;
import com.norbevia.developer.schemas.bibus._3.HistoryDetailRequestArguments;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.soap.client.SDKClientException;

abstract class ClientPort implements IClientBase {
	private final String m_name;
	private boolean m_closed = false;
	private boolean m_signed = false;

	protected ClientPort(String name) {
		m_name = name;
	}

	public void close() {
		m_closed = true;
	}

	public void signNextRequest(String signer) {
		m_signed = true;
	}

	public String getPortName() {
		return m_name;
	}

	/** Starts a request on an open port; true when the request is signed. */
	protected boolean use() throws SDKClientException {
		if( m_closed )
			throw new SDKClientException( I18NCode.PORT_CLOSED, new Object[] { m_name } );
		boolean signed = m_signed;
		m_signed = false;
		return signed;
	}

	protected static String describe(BaseClass detail) {
		if( detail instanceof HistoryDetail ) {
			HistoryDetail hd = (HistoryDetail)detail;
			return ( hd.getSeverity() == null ? "" : hd.getSeverity().getValue() + " " ) + ( hd.getDetail() == null ? "" : hd.getDetail().getValue() );
		}
		StringBuilder text = new StringBuilder( "request" );
		ParameterValue[] params = ( (HistoryDetailRequestArguments)detail ).getParameters().getValue();
		for( int i = 0; params != null && i < params.length; i++ )
			text.append( ' ' ).append( params[i].getName() ).append( '=' ).append( params[i].getValue() );
		return text.toString();
	}
}
