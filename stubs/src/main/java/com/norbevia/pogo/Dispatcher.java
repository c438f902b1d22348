// Plays the dispatcher for this project: loads the job service handler with a settings file, starts
// it, and hands it requests read one a line from a file or standard input.
package com.norbevia.pogo;

import com.norbevia.developer.schemas.bibus._3.AsynchDetail;
import com.norbevia.developer.schemas.bibus._3.AsynchDetailEventID;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionSearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionStringArray;
import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchRequest;
import com.norbevia.developer.schemas.bibus._3.AsynchSpecification;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.JobOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.JobOptionEnum;
import com.norbevia.developer.schemas.bibus._3.MonitorOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.js.JSVersionInfo;
import com.norbevia.js.JobServiceHandler;
import com.norbevia.pogo.async.AsyncService;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Dispatcher {
	private final String m_settingsFile;
	private final JobServiceHandler m_handler = new JobServiceHandler();

	private Dispatcher(String settingsFile) {
		m_settingsFile = settingsFile;
	}

	public static void main(String[] args) throws Exception {
		if( args.length < 1 ) {
			System.err.println( "usage: Dispatcher <settings file> [requests file]" );
			System.exit( 2 );
		}
		Dispatcher dispatcher = new Dispatcher( args[0] );
		BufferedReader in = new BufferedReader( args.length > 1 ? new FileReader( args[1] ) : new InputStreamReader( System.in ) );
		dispatcher.m_handler.setName( "jobService" );
		dispatcher.m_handler.configure( dispatcher.configuration() );
		dispatcher.m_handler.start();
		System.out.println( "job service build " + JSVersionInfo.getBuild() + ", built " + JSVersionInfo.instance().getBuildDate() );
		for( String line = in.readLine(); line != null; line = in.readLine() ) {
			line = line.trim();
			if( line.length() == 0 || line.startsWith( "#" ) )
				continue;
			System.out.println( "> " + line );
			dispatcher.handle( line.split( "\\s+" ) );
		}
		dispatcher.m_handler.stop();
	}

	private Configuration configuration() throws IOException {
		Properties settings = new Properties();
		InputStream in = new FileInputStream( m_settingsFile );
		try {
			settings.load( in );
		} finally {
			in.close();
		}
		return new Configuration( settings );
	}

	private void handle(String[] words) throws IOException {
		String op = words[0];
		if( op.equals( "start" ) )
			m_handler.start();
		else if( op.equals( "stop" ) )
			m_handler.stop();
		else if( op.equals( "suspend" ) )
			m_handler.suspend( words.length > 1 && words[1].equals( "force" ) );
		else if( op.equals( "resume" ) )
			m_handler.resume();
		else if( op.equals( "reconfigure" ) )
			m_handler.reconfigure( configuration() );
		else
			request( words );
	}

	private void request(String[] words) {
		String op = words[0];
		BiBusHeader header = new BiBusHeader();
		String conversation = null;
		List params = new ArrayList();
		List options = new ArrayList();
		for( int i = op.equals( "run" ) ? 2 : 1; i < words.length; i++ ) {
			String key = words[i].substring( 0, Math.max( words[i].indexOf( '=' ), 0 ) );
			String value = words[i].substring( words[i].indexOf( '=' ) + 1 );
			if( key.equals( "user" ) ) {
				header.setUserName( value );
			} else if( key.equals( "conv" ) ) {
				conversation = value;
			} else if( key.equals( "runContext" ) ) {
				AsynchOptionStringArray option = new AsynchOptionStringArray();
				option.setName( AsynchOptionEnum.runContext );
				option.setValue( value.split( "," ) );
				options.add( option );
			} else if( key.equals( "historyLocation" ) ) {
				AsynchOptionSearchPathSingleObject option = new AsynchOptionSearchPathSingleObject();
				option.setName( AsynchOptionEnum.historyLocation );
				option.setValue( path( value ) );
				options.add( option );
			} else if( key.equals( "continueOnError" ) ) {
				JobOptionBoolean option = new JobOptionBoolean();
				option.setName( JobOptionEnum.continueOnError );
				option.setValue( Boolean.parseBoolean( value ) );
				options.add( option );
			} else if( key.startsWith( "p." ) ) {
				ParameterValue param = new ParameterValue();
				param.setName( key.substring( 2 ) );
				param.setValue( value );
				params.add( param );
			}
		}
		Object[] args;
		if( op.equals( "run" ) && words.length > 1 )
			args = new Object[] { path( words[1] ), params.isEmpty() ? null : params.toArray( new ParameterValue[params.size()] ),
				options.isEmpty() ? null : options.toArray( new Option[options.size()] ) };
		else if( op.equals( "cancel" ) )
			args = new Object[] { new AsynchRequest() };
		else if( op.equals( "runSpecification" ) )
			args = new Object[] { new AsynchSpecification(), null, null };
		else {
			System.out.println( "unknown request" );
			return;
		}
		MessageContext mc = new MessageContext();
		mc.setProperty( "request.envelope", new BIBusEnvelope( op, header, args, conversation ) );
		AsyncService service = m_handler.getAsyncRequest( mc );
		for( boolean done = service.start(); !done; done = service.waitSecondary() )
			System.out.println( "working" );
		if( mc.getFault() != null )
			System.out.println( "fault: " + mc.getFault().getText() );
		else if( mc.getProperty( "response" ) == null )
			System.out.println( "no reply" );
		else
			System.out.println( describe( (AsynchReply)mc.getProperty( "response" ) ) );
	}

	private static SearchPathSingleObject path(String value) {
		SearchPathSingleObject path = new SearchPathSingleObject();
		path.set_value( value );
		return path;
	}

	private static String describe(AsynchReply reply) {
		StringBuilder text = new StringBuilder( "reply " + reply.getStatus() );
		AsynchDetail[] details = reply.getDetails();
		for( int i = 0; details != null && i < details.length; i++ ) {
			if( details[i] instanceof AsynchDetailEventID )
				text.append( " event=" ).append( ( (AsynchDetailEventID)details[i] ).getEventID() );
		}
		AsynchRequest request = reply.getPrimaryRequest();
		ParameterValue[] params = request == null ? null : request.getParameters();
		for( int i = 0; params != null && i < params.length; i++ )
			text.append( " p." ).append( params[i].getName() ).append( '=' ).append( params[i].getValue() );
		Option[] options = request == null ? null : request.getOptions();
		for( int i = 0; options != null && i < options.length; i++ ) {
			text.append( ' ' ).append( options[i].getName() );
			if( options[i] instanceof AsynchOptionStringArray )
				text.append( '=' ).append( String.join( ",", ( (AsynchOptionStringArray)options[i] ).getValue() ) );
			else if( options[i] instanceof AsynchOptionSearchPathSingleObject )
				text.append( '=' ).append( ( (AsynchOptionSearchPathSingleObject)options[i] ).getValue().get_value() );
			else if( options[i] instanceof JobOptionBoolean )
				text.append( '=' ).append( ( (JobOptionBoolean)options[i] ).isValue() );
			else if( options[i] instanceof MonitorOptionBoolean )
				text.append( '=' ).append( ( (MonitorOptionBoolean)options[i] ).isValue() );
		}
		return text.toString();
	}
}
