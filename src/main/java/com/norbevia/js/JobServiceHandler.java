package com.norbevia.js;

import com.norbevia.js.impl.JobRunManager;
import com.norbevia.jsmcommon.logging.PerfLog;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.soap.service.AxisServiceHandler;
import com.norbevia.jsmcommon.soap.service.IHandler;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.jsmcommon.util.ThreadProperties;
import com.norbevia.pogo.async.AsyncService;
import com.norbevia.pogo.async.Asyncable;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidator;
import com.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidatorAtIntervals;

/**
 * Pogo handler for the job service. The m_suspended flag gates incoming requests, and the
 * lifecycle calls keep it in step with JobRunManager.
 */
public class JobServiceHandler extends BasicHandler implements Asyncable {
	private volatile boolean m_suspended = false;

	public JobServiceHandler() {
		super( null );
	}

	// ---State change methods---//
	public void start() {
		// Clears the suspended flag before starting JobRunManager, the reverse of the order in
		// resume. Also begins periodic schema checks for the NC component.
		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.FATAL, "ENTER" );

		// Ensure we interpret our suspension status correctly
		setSuspended( false );

		// Allow the Job Run Manager to start accepting work again
		JobRunManager.instance().start();

		//Start validating the Database Schema
		DBSchemaValidatorAtIntervals dbSchemaValidatorAtIntervals = DBSchemaValidatorAtIntervals.getInstance();
		dbSchemaValidatorAtIntervals.startDBSchemaValidationAtIntervals( DBSchemaValidator.ComponentName.NC );

		// Audit the startup
		SDSLogger.getLogger( JSCategory.AUDIT ).startService( "JobService", "Success" );
		perf.stop();
	}

	public void stop() {
		// Stops JobRunManager before setting the flag, and audits a service stop, as suspend does.
		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.FATAL, "ENTER" );

		// Stop the Job Run Manager
		JobRunManager.instance().stop();

		// Ensure we interpret our suspension status correctly
		setSuspended( true );

		// Audit the stop
		SDSLogger.getLogger( JSCategory.AUDIT ).stopService( "JobService", "Success" );
		perf.stop();
	}

	// ---State change methods---//
	public void resume() {
		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.FATAL, "ENTER" );

		// Allow the Job Run Manager to start accepting work again
		JobRunManager.instance().start();

		// Ensure we interpret our suspension status correctly
		setSuspended( false );

		// Audit the startup
		SDSLogger.getLogger( JSCategory.AUDIT ).startService( "JobService", "Success" );
		perf.stop();
	}

	public void suspend(boolean forceCancel) {
		// With forceCancel true, JobRunManager is stopped as in stop(); with false it is only
		// suspended. Either way the flag is set and a service stop is audited.
		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.FATAL, "ENTER" );

		// Suspend the Job Run Manager
		if (forceCancel){
			JobRunManager.instance().stop();
		} else {
			JobRunManager.instance().suspend();
		}

		// Ensure we interpret our suspension status correctly
		setSuspended( true );

		// Audit the stop
		SDSLogger.getLogger( JSCategory.AUDIT ).stopService( "JobService", "Success" );
		perf.stop();
	}

	// ---Axis Handler methods--- //
	public void invokeImpl(MessageContext mc) throws PogoException {
		// A suspended service answers with a fault and returns before the perf log or thread
		// properties are touched, so there is nothing for the finally block to undo.
		if( isSuspended() ){
			mc.setFault( new Fault( "AbortIfSuspendedHandler.serviceStopped" ) );
			return;
		}

		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.FATAL, "ENTER" );

		try{
			final BIBusEnvelope biBusEnv = (BIBusEnvelope)mc.getProperty( "request.envelope" );

			// componentID and requestOperation are set before the handler runs and cleared in the
			// finally block. requestOperation is skipped when the envelope names no operation.
			ThreadProperties.setProperty( "componentID", JSVersionInfo.COMPONENT_ID );
			final String requestOp = BiBusUtilities.getOperation( biBusEnv );
			if( requestOp != null ) {
				ThreadProperties.setProperty( "requestOperation", requestOp );
			}

			final IHandler handler = AxisServiceHandler.getHandler( JobConfiguration.getInstance(), mc );
			((AxisServiceHandler)handler).setAsAsync( true ); // This is an async operation, so we should tell the handler that
			handler.prepare();
			handler.execute();
		} finally {
			ThreadProperties.clear();
			perf.stop();
		}
	}

	// ---Asyncable methods--- //
	public AsyncService getAsyncRequest(MessageContext mc) {
		return new JobAsyncService( this, mc );
	}

	public void configure( Configuration config ) {
		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.WARN, "ENTER" );

		CRNProperties crnProps = CRNProperties.getInstance();
		// CRN properties are initialized with this handler's name, and CM properties from the same
		// configuration.
		crnProps.init( config.getICCLConfiguration(), getName() );

		//Load the global CM configurations
		CMProperties cmProperties = CMProperties.getInstance();
		cmProperties.init( config.getICCLConfiguration() );

		perf.stop();
	}

	public void reconfigure( Configuration config ) {
		configure( config );
	}

	private void setSuspended(boolean suspended) {
		m_suspended = suspended;
	}

	private boolean isSuspended() {
		return m_suspended;
	}
}
