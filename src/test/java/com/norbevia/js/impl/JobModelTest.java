/*
 * Exercises the job model classes directly rather than through the handler: Job, StepDefinition,
 * the JobRunManager singleton, JobHistory and JobServiceUtil's parameter merge. setUp builds a
 * Service only so that a handler is configured and started over the test content, which the
 * content manager client then serves; the instance itself is dropped.
 */
package com.norbevia.js.impl;

import static com.norbevia.js.Service.*;
import static org.junit.Assert.*;

import com.norbevia.developer.schemas.bibus._3.AsynchOption;
import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchReplyStatusEnum;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.JobDefinition;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.js.Service;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.soap.client.Client;
import org.junit.Before;
import org.junit.Test;

public class JobModelTest {
	@Before
	public void setUp() throws Exception {
		new Service();
	}

	private static BaseClass object(String path) {
		BaseClass object = new BaseClass();
		object.setSearchPath( new StringProp() );
		object.getSearchPath().setValue( path );
		return object;
	}

	@Test
	public void jobCancelledBeforeItRunsIsPurgedWithoutSubmittingSteps() throws Exception {
		QueryRequest request = new QueryRequest();
		request.setSearch( "/c/seq" );
		JobDefinition definition = (JobDefinition)Client.instance().getContentManagerServiceClient( null ).query( request );
		// The definition of /c/seq is read from the content manager and cancelled before run is
		// called.
		Job job = new Job( definition, headers(), null, runContext( "early" ) );
		job.cancel( "bob" );
		AsynchReply reply = job.run();
		// The run still completes the conversation, records a purge in history and queues no
		// tasks, so tasks returns null.
		assertEquals( AsynchReplyStatusEnum.conversationComplete, reply.getStatus() );
		assertTrue( history( "early" ).contains( "The job was purged before it ran." ) );
		assertNull( tasks( "early" ) );
	}

	@Test
	public void stepDefinitionCancelledBeforeLoadingNeverLoads() throws Exception {
		StepDefinition step = new StepDefinition( object( "/c/deleted" ), null, null, headers(), "" );
		// /c/deleted does not exist, but because the step is cancelled first, run returns null and
		// the status is CANCELLED, not FAILED as in the next test.
		step.cancel( null );
		assertNull( step.run() );
		assertEquals( EventStatus.CANCELLED, step.getStatus() );
	}

	@Test
	public void stepDefinitionWhoseObjectIsGoneFails() throws Exception {
		StepDefinition step = new StepDefinition( object( "/c/deleted" ), null, null, headers(), "" );
		try {
			// run throws for the missing object and leaves the status FAILED; loadJob on a fresh
			// step is expected to mark it FAILED too, with no exception reaching the test.
			step.run();
			fail();
		} catch( JobServiceException e ) {
			assertEquals( "The object of the job step /c/deleted does not exist.", e.getMessage() );
		}
		assertEquals( EventStatus.FAILED, step.getStatus() );
		StepDefinition loaded = new StepDefinition( object( "/c/deleted" ), null, null, headers(), "" );
		loaded.loadJob();
		assertEquals( EventStatus.FAILED, loaded.getStatus() );
	}

	@Test
	public void stoppedRunManagerRunsNothing() throws Exception {
		// The run manager is a singleton, so it is restarted in finally for later tests; while
		// stopped, run returns null.
		JobRunManager.instance().stop();
		try {
			assertNull( JobRunManager.instance().run( new FaultedJob( I18NCode.JS_EXECUTE_ERROR, null, null, null, null ) ) );
		} finally {
			JobRunManager.instance().start();
		}
	}

	@Test
	public void historyOptionOfAnotherNameIsRefused() {
		try {
			// A runContext option is passed where a history location is expected and is refused
			// with JS_NO_HISTORY_PATH.
			new JobHistory( (AsynchOption)runContext( "h" )[0], headers(), false );
			fail();
		} catch( JobServiceException e ) {
			assertSame( I18NCode.JS_NO_HISTORY_PATH, e.getI18NCode() );
		}
	}

	@Test
	public void mergeParametersLetsTheSecondArrayWin() {
		// Both arrays name a: the result holds one a, with the second array's value 2. Two null
		// arrays give null.
		ParameterValue[] merged = JobServiceUtil.mergeParameters( new ParameterValue[] { param( "a", "1" ) }, new ParameterValue[] { param( "a", "2" ) } );
		assertEquals( 1, merged.length );
		assertEquals( "2", merged[0].getValue() );
		assertNull( JobServiceUtil.mergeParameters( null, null ) );
	}
}
