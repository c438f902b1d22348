/*
 * Tests drive the job service end to end through the Service harness. run and invoke pass requests
 * to a started JobServiceHandler, and the results are read back as fault texts, event IDs, tasks
 * queued in the task persist layer, requests seen by the monitor port and history texts. setUp
 * builds a new Service for every test, but the task persist layer and the monitor port are reached
 * statically, so each test picks its own event IDs; reusing one makes the task engine refuse the
 * second run. Tests that need a job mid-run hold the task engine's lock through
 * whileRunWaitsInTaskEngine and act while the run is blocked.
 */
package com.norbevia.js;

import static com.norbevia.js.Service.*;
import static org.junit.Assert.*;

import com.norbevia.developer.schemas.bibus._3.AsynchOptionEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionSearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.AsynchRequest;
import com.norbevia.developer.schemas.bibus._3.AsynchSpecification;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.JobOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.JobOptionEnum;
import com.norbevia.developer.schemas.bibus._3.MonitorOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.MonitorServiceClientPort;
import com.norbevia.jsmcommon.tse.SequenceSpec;
import com.norbevia.pogo.pdk.MessageContext;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Test;

public class JobServiceTest {
	private Service service;

	@Before
	public void setUp() throws Exception {
		// Each construction writes its own content file and configures and starts a new handler;
		// the constructor's checked exception is why setUp declares throws Exception.
		service = new Service();
	}

	/**
	 * Collects the parameters handed to the task engine into a TreeMap, whose toString lists names
	 * in sorted order, so the string checks do not depend on merge order; a repeated name keeps
	 * its last value.
	 */
	private static Map<String, String> params(SequenceSpec spec) {
		Map<String, String> params = new TreeMap<String, String>();
		for( ParameterValue p : spec.getRunSpec().parameters )
			params.put( p.getName(), p.getValue() );
		return params;
	}

	@Test
	public void runWithRunContextHandsStepsToTaskEngineInDisplayOrder() {
		// The run context carries two event IDs, and the reply's event ID is expected to be the
		// last one, seq-2, which also keys the queued tasks read next.
		assertEquals( "seq-2", eventID( service.run( "/c/seq", null, runContext( "seq-1", "seq-2" ) ) ) );
		SequenceSpec[] tasks = tasks( "seq-2" );
		assertEquals( 2, tasks.length );
		// The content file lists step [2] before step [1]; the tasks are expected in
		// displaySequence order, so /c/r1 comes first.
		assertEquals( "/c/r1", tasks[0].getRunSpec().searchPath );
		assertEquals( "/c/r2", tasks[1].getRunSpec().searchPath );
		for( SequenceSpec task : tasks ) {
			// /c/seq is sequential, so every step is expected to start a new sequence and stop the
			// job on error.
			assertEquals( SequenceSpec.SEQ_NEW, task.getSequence() );
			assertEquals( Boolean.TRUE, task.getStopOnError() );
		}
		// Job parameters a=1, b=2 are merged with each step's own: step 1 sets b=3, which replaces
		// the job's b, giving {a=1, b=3}; step 2 sets none and keeps {a=1, b=2}.
		assertEquals( "{a=1, b=3}", params( tasks[0] ).toString() );
		assertEquals( "{a=1, b=2}", params( tasks[1] ).toString() );
	}

	@Test
	public void runWithoutRunContextGoesToMonitorInBackground() {
		JobOptionBoolean option = new JobOptionBoolean();
		option.setName( JobOptionEnum.continueOnError );
		Option[] options = { option };
		// Without a runContext option, the run of the report is handed to the monitor service
		// rather than the task engine.
		String eventID = eventID( service.run( "/c/r1", null, options ) );
		// The caller's array keeps its single entry; the extra boolean option appears only in the
		// request the monitor port received, after the caller's own option object.
		assertEquals( 1, options.length );
		Option[] seen = MonitorServiceClientPort.getRequest( eventID ).getOptions();
		assertEquals( 2, seen.length );
		assertSame( option, seen[0] );
		assertTrue( ( (MonitorOptionBoolean)seen[1] ).isValue() );
	}

	@Test
	public void cancelInTheRunsConversationStopsItAndRecordsTheUser() throws Exception {
		// The cancel uses conversation conv-cancel-1, the one whileRunWaitsInTaskEngine gives its
		// run of event cancel-1, so it reaches that blocked run; the cancel itself must return no
		// fault.
		MessageContext run = whileRunWaitsInTaskEngine( service, "cancel-1",
			() -> assertNull( fault( service.invoke( "cancel", "bob", "conv-cancel-1", new AsynchRequest() ) ) ) );
		// Once the lock is released, the run ends with a fault naming the cancelling user, and the
		// same text is in the event's history.
		assertEquals( "The job was cancelled by bob.", fault( run ) );
		assertTrue( history( "cancel-1" ).contains( "The job was cancelled by bob." ) );
	}

	@Test
	public void stopRefusesRequestsUntilResume() {
		// While stopped, a run is refused with the stopped fault; after resume, a run with a new
		// event ID is accepted.
		service.handler.stop();
		assertEquals( "AbortIfSuspendedHandler.serviceStopped", fault( service.run( "/c/seq", null, runContext( "stop-1" ) ) ) );
		service.handler.resume();
		assertEquals( "stop-2", eventID( service.run( "/c/seq", null, runContext( "stop-2" ) ) ) );
	}

	@Test
	public void suspendWithForceCancelsActiveJobs() throws Exception {
		// A forced suspend, issued while the run is blocked, cancels it, and new runs are refused
		// afterwards.
		MessageContext run = whileRunWaitsInTaskEngine( service, "force-1", () -> service.handler.suspend( true ) );
		assertEquals( "The job was cancelled.", fault( run ) );
		assertEquals( "AbortIfSuspendedHandler.serviceStopped", fault( service.run( "/c/seq", null, runContext( "force-2" ) ) ) );
	}

	@Test
	public void suspendWithoutForceWaitsForActiveJobs() throws Exception {
		// Suspend runs on its own thread: without force it waits for active jobs, and the run
		// cannot finish while this thread holds the task engine's lock, so calling it here would
		// never return.
		Thread suspend = new Thread( () -> service.handler.suspend( false ) );
		MessageContext run = whileRunWaitsInTaskEngine( service, "wait-1", () -> {
			suspend.start();
			try {
				suspend.join( 300 );
			} catch( InterruptedException e ) {
			}
			assertTrue( suspend.isAlive() );
		} );
		// Once the lock is released, the run completes with its event ID and the suspend returns
		// within the ten-second join.
		suspend.join( 10000 );
		assertFalse( suspend.isAlive() );
		assertEquals( "wait-1", eventID( run ) );
	}

	@Test
	public void runSpecificationIsUnsupported() {
		assertEquals( "The operation is not supported.", fault( service.invoke( "runSpecification", "ann", null, new AsynchSpecification(), null, null ) ) );
	}

	@Test
	public void asyncThresholdsDefaultOrComeFromSettings() throws Exception {
		// The async handler comes from the handler for an empty message context; with no settings
		// the thresholds are 7 and 120.
		JobAsyncService async = (JobAsyncService)service.handler.getAsyncRequest( new MessageContext() );
		assertEquals( 7, async.getDefaultPrimaryThreshold() );
		assertEquals( 120, async.getDefaultSecondaryThreshold() );
		// The setting primary.wait.js=2 goes into the configuration beside cm.content and changes
		// the primary threshold to 2.
		Service configured = new Service( "primary.wait.js=2" );
		assertEquals( 2, ( (JobAsyncService)configured.handler.getAsyncRequest( new MessageContext() ) ).getDefaultPrimaryThreshold() );
	}

	@Test
	public void sequencingAndContinueOnErrorDecideHowStepsAreQueued() {
		// /c/par is parallel: both steps are expected in the same sequence, with stopOnError
		// FALSE.
		eventID( service.run( "/c/par", null, runContext( "par-1" ) ) );
		for( SequenceSpec task : tasks( "par-1" ) ) {
			assertEquals( SequenceSpec.SEQ_SAME, task.getSequence() );
			assertEquals( Boolean.FALSE, task.getStopOnError() );
		}
		// /c/coe is sequential with continueOnError=true: its second step still opens a new
		// sequence, but stopOnError is left null.
		eventID( service.run( "/c/coe", null, runContext( "coe-1" ) ) );
		assertEquals( SequenceSpec.SEQ_NEW, tasks( "coe-1" )[1].getSequence() );
		assertNull( tasks( "coe-1" )[1].getStopOnError() );
		// /c/one is parallel with one step, and that step is expected in a new sequence, not
		// SEQ_SAME.
		eventID( service.run( "/c/one", null, runContext( "one-1" ) ) );
		assertEquals( SequenceSpec.SEQ_NEW, tasks( "one-1" )[0].getSequence() );
	}

	@Test
	public void stepWithoutObjectIsQueuedWithLoadFault() {
		// The step of /c/gone points at /c/deleted, which the content file does not hold; the step
		// is still queued under its own search path, carrying a load fault keyed
		// MSG_JOB_MISSING_STEP_OBJECT.
		eventID( service.run( "/c/gone", null, runContext( "gone-1" ) ) );
		SequenceSpec task = tasks( "gone-1" )[0];
		assertEquals( "/c/gone/jobStepDefinition[x]", task.getRunSpec().searchPath );
		assertEquals( "MSG_JOB_MISSING_STEP_OBJECT", task.getRunSpec().loadFault.getFaultyLoadErrorCode().getKey() );
	}

	@Test
	public void faultsNameWhatWentWrong() {
		assertEquals( "No job or step object was found at /c/none.", fault( service.run( "/c/none", null, runContext( "f-1" ) ) ) );
		assertEquals( "More than one job matches the search path.", fault( service.run( "/c/report", null, runContext( "f-2" ) ) ) );
		// This path lacks its leading slash.
		assertEquals( "The job could not be read from the content manager.", fault( service.run( "c/seq", null, runContext( "f-3" ) ) ) );
		assertEquals( "The request names no user.", fault( service.invoke( "run", null, null, null, null, runContext( "f-4" ) ) ) );
		// After outer has queued /c/seq, a run whose context starts with outer and names /c/seq
		// again is refused as running itself.
		eventID( service.run( "/c/seq", null, runContext( "outer" ) ) );
		assertEquals( "The job seq would run itself.", fault( service.run( "/c/seq", null, runContext( "outer", "inner" ) ) ) );
	}

	@Test
	public void taskEngineRefusingTheEventFailsTheRun() {
		// The second run reuses event ID twice, which the task engine refuses; this surfaces as a
		// run fault.
		eventID( service.run( "/c/seq", null, runContext( "twice" ) ) );
		assertEquals( "The job could not be run.", fault( service.run( "/c/seq", null, runContext( "twice" ) ) ) );
	}

	@Test
	public void stepsOfAJobWithoutReadAreListedSignedWhenItGrantsExecute() {
		// /c/exec grants traverse and execute but not read, and its single step is still queued;
		// /c/noexec grants only traverse, and its run fails.
		eventID( service.run( "/c/exec", null, runContext( "exec-1" ) ) );
		assertEquals( 1, tasks( "exec-1" ).length );
		assertEquals( "The job could not be run.", fault( service.run( "/c/noexec", null, runContext( "exec-2" ) ) ) );
	}

	@Test
	public void historyLocationIsWrittenSignedOnlyForCallersWithoutWrite() throws Exception {
		// The history detail goes to /c/ro, which grants only read. /c/par, lacking write, runs
		// and leaves one historyDetailRequestArguments object there; /c/seq, which grants write,
		// faults because its detail cannot be added at /c/ro.
		assertEquals( "par-h", eventID( service.run( "/c/par", null, historyAt( "/c/ro", "par-h" ) ) ) );
		QueryRequest children = new QueryRequest();
		children.setSearch( "/c/ro/historyDetailRequestArguments" );
		BaseClass[] written = Client.instance().getContentManagerServiceClient( null ).queryMultiple( new QueryRequest[] { children } )[0].getQueryResult();
		assertEquals( 1, written.length );
		assertEquals( "The history detail could not be added through port contentManagerService at /c/ro.",
			fault( service.run( "/c/seq", null, historyAt( "/c/ro", "seq-h" ) ) ) );
	}

	private static Option[] historyAt(String path, String eventID) {
		AsynchOptionSearchPathSingleObject location = new AsynchOptionSearchPathSingleObject();
		location.setName( AsynchOptionEnum.historyLocation );
		location.setValue( new SearchPathSingleObject() );
		location.getValue().set_value( path );
		// Arrays.copyOf pads the one-element run context array with a null slot, which the
		// location then fills.
		Option[] options = Arrays.copyOf( runContext( eventID ), 2 );
		options[1] = location;
		return options;
	}
}
