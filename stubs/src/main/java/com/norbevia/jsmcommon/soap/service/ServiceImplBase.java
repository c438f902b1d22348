// Stand-in for the shared library's service base: the request being handled, its caller, and the
// context objects kept per conversation.
package com.norbevia.jsmcommon.soap.service;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.api.APIException;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Map;

public class ServiceImplBase {
	private BIBusEnvelope m_envelope;
	private Map m_contexts;

	void setRequest(BIBusEnvelope envelope, Map contexts) {
		m_envelope = envelope;
		m_contexts = contexts;
	}

	protected BiBusHeader extractBiBusHeader() throws RemoteException {
		return m_envelope.getHeader();
	}

	/** Sign-in is not rebuilt here: a header that names a user is taken as signed in. */
	protected void authenticate(JobBiBusHeaders headers) throws RemoteException {
		if( headers.getBiBusHeader() == null || headers.getBiBusHeader().getUserName() == null )
			throw new RemoteException( I18NUtil.getMessage( I18NCode.NO_USER, Locale.getDefault() ) );
	}

	protected Object getContextObject() {
		synchronized( m_contexts ) {
			return m_contexts.get( m_envelope.getConversation() );
		}
	}

	protected void setContextObject(Object context) {
		synchronized( m_contexts ) {
			m_contexts.put( m_envelope.getConversation(), context );
		}
	}

	protected void throwAxisFault(APIException e) throws RemoteException {
		throw new RemoteException( e.getMessage() );
	}

	protected void throwUnsupportedOperation() throws RemoteException {
		throw new RemoteException( I18NUtil.getMessage( I18NCode.UNSUPPORTED_OPERATION, Locale.getDefault() ) );
	}

	/** Sleeps the seconds set under "debug." + key in the dispatcher's settings, none when unset. */
	protected void debugWait(String key) {
		String seconds = CRNProperties.getInstance().getSettings().getProperty( "debug." + key );
		if( seconds == null )
			return;
		try {
			Thread.sleep( Long.parseLong( seconds.trim() ) * 1000L );
		} catch( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
	}
}
