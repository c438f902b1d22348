/*
 * Builds a job service handler over a content file of test jobs and gives tests one-call access to
 * it. The constructor writes CONTENT to a temporary file and sets it as cm.content beside any
 * extra settings. It then names, configures and starts the handler. invoke wraps an operation, a
 * user header, arguments and a conversation in a BIBusEnvelope under the request.envelope property
 * of a new MessageContext and hands it to the handler. Static helpers read the outcome: the fault
 * text, the event ID from the response reply, the queued tasks from the task persist layer and the
 * history texts from the monitor port.
 */
package com.norbevia.js;

import com.norbevia.developer.schemas.bibus._3.AsynchDetailEventID;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionStringArray;
import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.HistoryDetail;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.jsmcommon.soap.client.ports.MonitorServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.tse.SequenceSpec;
import com.norbevia.jsmcommon.tse.TaskID;
import com.norbevia.jsmcommon.tse.TaskPersistLayer;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The job service as the dispatcher joins it, configured with a content file of test jobs. */
public class Service {
	/**
	 * One object per line: its type, its search path, then attributes. p.<name>=value entries
	 * become the object's parameters, as the merged a and b of /c/seq show. /c/seq lists its steps
	 * out of display order. The step of /c/gone points at /c/deleted, which no line defines.
	 * /c/exec lacks read, and /c/noexec lacks execute.
	 */
	public static final String CONTENT = String.join( "\n",
		"folder /c permissions=read,write,traverse",
		"folder /c/hist permissions=read,write",
		"folder /c/ro permissions=read",
		"report /c/r1",
		"report /c/r2",
		"jobDefinition /c/seq storeID=seq sequencing=sequential permissions=read,write,traverse,execute p.a=1 p.b=2",
		"jobStepDefinition /c/seq/jobStepDefinition[2] displaySequence=2 stepObject=/c/r2",
		"jobStepDefinition /c/seq/jobStepDefinition[1] displaySequence=1 stepObject=/c/r1 p.b=3",
		"jobDefinition /c/par sequencing=parallel permissions=read,traverse,execute",
		"jobStepDefinition /c/par/jobStepDefinition[1] displaySequence=1 stepObject=/c/r1",
		"jobStepDefinition /c/par/jobStepDefinition[2] displaySequence=2 stepObject=/c/r2",
		"jobDefinition /c/coe sequencing=sequential continueOnError=true permissions=read,traverse,execute",
		"jobStepDefinition /c/coe/jobStepDefinition[1] displaySequence=1 stepObject=/c/r1",
		"jobStepDefinition /c/coe/jobStepDefinition[2] displaySequence=2 stepObject=/c/r2",
		"jobDefinition /c/one sequencing=parallel permissions=read,traverse,execute",
		"jobStepDefinition /c/one/jobStepDefinition[1] displaySequence=1 stepObject=/c/r1",
		"jobDefinition /c/gone sequencing=sequential permissions=read,traverse,execute",
		"jobStepDefinition /c/gone/jobStepDefinition[x] displaySequence=1 stepObject=/c/deleted",
		"jobDefinition /c/exec sequencing=sequential permissions=traverse,execute",
		"jobStepDefinition /c/exec/jobStepDefinition[1] displaySequence=1 stepObject=/c/r1",
		"jobDefinition /c/noexec sequencing=sequential permissions=traverse",
		"jobStepDefinition /c/noexec/jobStepDefinition[1] displaySequence=1 stepObject=/c/r1" );

	/**
	 * Public so tests can stop, resume and suspend the handler directly and ask it for its async
	 * handler.
	 */
	public final JobServiceHandler handler = new JobServiceHandler();

	/** Settings as key=value pairs beside cm.content. */
	public Service(String... settings) throws Exception {
		// Every Service writes its own copy, removed when the JVM exits.
		File content = File.createTempFile( "content", ".txt" );
		content.deleteOnExit();
		try (FileWriter out = new FileWriter( content )) {
			out.write( CONTENT );
		}
		Properties properties = new Properties();
		properties.setProperty( "cm.content", content.getPath() );
		// Each setting is split at '=': a setting without one throws
		// ArrayIndexOutOfBoundsException, and for a=b=c the key is a and the value b.
		for( String setting : settings )
			properties.setProperty( setting.split( "=" )[0], setting.split( "=" )[1] );
		handler.setName( "jobService" );
		handler.configure( new Configuration( properties ) );
		handler.start();
	}

	public MessageContext invoke(String operation, String user, String conversation, Object... args) {
		MessageContext mc = new MessageContext();
		mc.setProperty( "request.envelope", new BIBusEnvelope( operation, header( user ), args, conversation ) );
		try {
			// Checked exceptions from the handler are rethrown unchecked so tests need not declare
			// them; faults the service reports stay on the context for fault to read.
			handler.invoke( mc );
		} catch( Exception e ) {
			throw new RuntimeException( e );
		}
		return mc;
	}

	public MessageContext run(String path, String conversation, Option[] options, ParameterValue... params) {
		SearchPathSingleObject object = new SearchPathSingleObject();
		object.set_value( path );
		// Every run is sent as user ann, with the arguments in the order object, parameters,
		// options; an empty params vararg is sent as null rather than an empty array.
		return invoke( "run", "ann", conversation, object, params.length == 0 ? null : params, options );
	}

	public static BiBusHeader header(String user) {
		BiBusHeader header = new BiBusHeader();
		header.setUserName( user );
		return header;
	}

	public static JobBiBusHeaders headers() {
		return new JobBiBusHeaders( header( "ann" ) );
	}

	/**
	 * Wraps all the given event IDs in a single runContext option; the tests expect the reply's
	 * event ID to be the last of them.
	 */
	public static Option[] runContext(String... eventIDs) {
		AsynchOptionStringArray option = new AsynchOptionStringArray();
		option.setName( AsynchOptionEnum.runContext );
		option.setValue( eventIDs );
		return new Option[] { option };
	}

	public static ParameterValue param(String name, String value) {
		ParameterValue param = new ParameterValue();
		param.setName( name );
		param.setValue( value );
		return param;
	}

	public static String fault(MessageContext mc) {
		return mc.getFault() == null ? null : mc.getFault().getText();
	}

	/**
	 * A fault throws AssertionError carrying its text, so a test fails with the service's message;
	 * otherwise the event ID comes from the first detail of the AsynchReply under response.
	 */
	public static String eventID(MessageContext mc) {
		if( mc.getFault() != null )
			throw new AssertionError( fault( mc ) );
		return ( (AsynchDetailEventID)( (AsynchReply)mc.getProperty( "response" ) ).getDetails()[0] ).getEventID();
	}

	public static SequenceSpec[] tasks(String eventID) {
		return TaskPersistLayer.getInstance().getTasks( TaskID.fromEventId( eventID ) );
	}

	/** The texts of the event's history details at the monitor service. */
	public static List<String> history(String eventID) {
		List<String> texts = new ArrayList<String>();
		for( BaseClass detail : MonitorServiceClientPort.getHistory( eventID ) ) {
			// Only HistoryDetail entries carry detail text; other history objects, such as request
			// arguments, are skipped.
			if( detail instanceof HistoryDetail )
				texts.add( ( (HistoryDetail)detail ).getDetail().getValue() );
		}
		return texts;
	}

	/** Runs the task while the thread holds the task engine's lock, once the run waits for it there. */
	public static MessageContext whileRunWaitsInTaskEngine(final Service service, final String eventID, Runnable task) throws Exception {
		// A one-element array lets the lambda hand its result back to this thread.
		final MessageContext[] mc = new MessageContext[1];
		Thread run = new Thread( () -> mc[0] = service.run( "/c/seq", "conv-" + eventID, runContext( eventID ) ) );
		// The run starts while this thread holds the TaskPersistLayer instance's monitor. It is
		// polled every 10 ms, at most 500 times or about 5 s, until it is BLOCKED. The task then
		// runs with the lock still held, and it runs anyway if the run never blocked.
		synchronized( TaskPersistLayer.getInstance() ) {
			run.start();
			for( int i = 0; i < 500 && run.getState() != Thread.State.BLOCKED; i++ )
				Thread.sleep( 10 );
			task.run();
		}
		// The lock is released before this join; if the run takes over 10 s, null is returned.
		run.join( 10000 );
		return mc[0];
	}
}
