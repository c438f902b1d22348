// Stand-in for the shared library's SOAP handler: finds the service class in the deployment
// descriptor, makes it, calls the operation the envelope names, and puts the reply, or a fault with
// the error's message, on the message context.
package com.norbevia.jsmcommon.soap.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AxisServiceHandler implements IHandler {
	private static final Map m_conversationContexts = new HashMap();

	private final IServiceConfiguration m_config;
	private final MessageContext m_mc;
	private boolean m_async = false;
	private ServiceImplBase m_service;

	private AxisServiceHandler(IServiceConfiguration config, MessageContext mc) {
		m_config = config;
		m_mc = mc;
	}

	public static IHandler getHandler(IServiceConfiguration config, MessageContext mc) {
		return new AxisServiceHandler( config, mc );
	}

	/** An asynchronous service keeps its context objects per conversation. */
	public void setAsAsync(boolean async) {
		m_async = async;
	}

	public void prepare() throws PogoException {
		String descriptor = (String)m_config.getProperty( "wsdd.file" );
		String service = (String)m_config.getProperty( "service.name" );
		try {
			InputStream in = AxisServiceHandler.class.getResourceAsStream( descriptor );
			NodeList services = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getElementsByTagName( "service" );
			in.close();
			for( int i = 0; i < services.getLength(); i++ ) {
				Element element = (Element)services.item( i );
				if( !service.equals( element.getAttribute( "name" ) ) )
					continue;
				NodeList params = element.getElementsByTagName( "parameter" );
				for( int j = 0; j < params.getLength(); j++ ) {
					Element param = (Element)params.item( j );
					if( "className".equals( param.getAttribute( "name" ) ) )
						m_service = (ServiceImplBase)Class.forName( param.getAttribute( "value" ) ).newInstance();
				}
			}
		} catch( Exception e ) {
			throw new PogoException( "Cannot deploy " + service + " from " + descriptor, e );
		}
		if( m_service == null )
			throw new PogoException( "No service " + service + " in " + descriptor, null );
	}

	public void execute() throws PogoException {
		BIBusEnvelope envelope = (BIBusEnvelope)m_mc.getProperty( "request.envelope" );
		boolean shared = m_async && envelope.getConversation() != null;
		m_service.setRequest( envelope, shared ? m_conversationContexts : new HashMap() );
		Method[] methods = m_service.getClass().getMethods();
		for( int i = 0; i < methods.length; i++ ) {
			if( methods[i].getName().equals( envelope.getOperation() ) && methods[i].getParameterTypes().length == envelope.getArguments().length ) {
				try {
					m_mc.setProperty( "response", methods[i].invoke( m_service, envelope.getArguments() ) );
				} catch( InvocationTargetException e ) {
					m_mc.setFault( new Fault( e.getCause().getMessage() ) );
				} catch( IllegalAccessException e ) {
					throw new PogoException( e.getMessage(), e );
				}
				return;
			}
		}
		m_mc.setFault( new Fault( "No operation " + envelope.getOperation() ) );
	}
}
