// Stand-in for the monitor service, an in-memory server shared by all its ports: a run opens an
// event with a new ID and answers at once; the event's history takes the details added to it.
package com.norbevia.jsmcommon.soap.client.ports;

import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.AsynchDetail;
import com.norbevia.developer.schemas.bibus._3.AsynchDetailEventID;
import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchReplyStatusEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchRequest;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MonitorServiceClientPort extends ClientPort implements ServiceAPI {
	private static final Map m_requests = new HashMap();
	private static final Map m_histories = new HashMap();
	private static final Map m_open = new IdentityHashMap();
	private static int m_lastEventID = 0;

	public MonitorServiceClientPort() {
		super( "monitorService" );
	}

	public AsynchReply run(SearchPathSingleObject path, ParameterValue[] parameters, Option[] options) throws SDKClientException {
		synchronized( m_requests ) {
			use();
			String eventID = "monitor-" + ++m_lastEventID;
			AsynchRequest request = new AsynchRequest();
			request.setParameters( parameters );
			request.setOptions( options );
			m_requests.put( eventID, request );
			m_open.put( request, eventID );
			System.out.println( "monitor " + eventID + ": run " + path.get_value() );
			return reply( eventID, request, AsynchReplyStatusEnum.working );
		}
	}

	public AsynchReply wait(AsynchRequest request) throws SDKClientException {
		synchronized( m_requests ) {
			use();
			return reply( openEvent( request ), request, AsynchReplyStatusEnum.conversationComplete );
		}
	}

	public void release(AsynchRequest request) throws SDKClientException {
		synchronized( m_requests ) {
			use();
			m_open.remove( request );
		}
	}

	public void add(String eventID, BaseClass[] details, AddOptions addOptions, Option[] options) throws SDKClientException, EMFSecurityException {
		synchronized( m_requests ) {
			use();
			List history = (List)m_histories.get( eventID );
			if( history == null )
				m_histories.put( eventID, history = new ArrayList() );
			history.addAll( Arrays.asList( details ) );
			for( int i = 0; i < details.length; i++ )
				System.out.println( "monitor " + eventID + ": history " + describe( details[i] ) );
		}
	}

	/** The request the event was opened with, null for an event this service did not open. */
	public static AsynchRequest getRequest(String eventID) {
		synchronized( m_requests ) {
			return (AsynchRequest)m_requests.get( eventID );
		}
	}

	public static BaseClass[] getHistory(String eventID) {
		synchronized( m_requests ) {
			List history = (List)m_histories.get( eventID );
			return history == null ? new BaseClass[0] : (BaseClass[])history.toArray( new BaseClass[history.size()] );
		}
	}

	private static String openEvent(AsynchRequest request) throws SDKClientException {
		String eventID = (String)m_open.get( request );
		if( eventID == null )
			throw new SDKClientException( I18NCode.MONITOR_NO_CONVERSATION, null );
		return eventID;
	}

	private static AsynchReply reply(String eventID, AsynchRequest request, AsynchReplyStatusEnum status) {
		AsynchDetailEventID detail = new AsynchDetailEventID();
		detail.setEventID( eventID );
		AsynchReply reply = new AsynchReply();
		reply.setStatus( status );
		reply.setDetails( new AsynchDetail[] { detail } );
		reply.setPrimaryRequest( request );
		return reply;
	}
}
