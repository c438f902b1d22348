/*
 * Implements the job service operations; only run and cancel do work. Both record the request's
 * tracking data on the thread and authenticate first, then clear thread properties and stop the
 * perf timer in finally. Run relays the request to the monitor service as a background task unless
 * a run context option is given. With that option it builds a job, keeps it as the context object
 * and runs it locally, and cancel reads that object back.
 */
package com.norbevia.js;

import com.norbevia.developer.schemas.bibus._3.AsynchOption;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchRequest;
import com.norbevia.developer.schemas.bibus._3.AsynchSpecification;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.JobService_PortType;
import com.norbevia.developer.schemas.bibus._3.MonitorOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.MonitorOptionEnum;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.js.api.IJob;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.js.impl.JobBuilder;
import com.norbevia.js.impl.JobRunManager;
import com.norbevia.jsmcommon.api.APIException;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.LocalizableException;
import com.norbevia.jsmcommon.logging.PerfLog;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.MonitorServiceClientPort;
import com.norbevia.jsmcommon.soap.service.ServiceImplBase;
import com.norbevia.jsmcommon.soap.util.AsyncConversation;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.OptionUtils;
import com.norbevia.jsmcommon.util.ThreadProperties;
import com.norbevia.jsmcommon.util.TrackingThreadProperties;
import com.norbevia.jsmcommon.util.UserAccountUtil;

import java.rmi.RemoteException;

public class JobServiceBinding extends ServiceImplBase implements JobService_PortType {
	public void cancel(AsynchRequest conversation) throws RemoteException {
		// The timer is stopped in the finally block, so it ends even when authentication or
		// cancellation throws.
		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.ERROR, "ENTER" );
		try {
			BiBusHeader biBusHeaders = extractBiBusHeader();

			//Put tracking information in the thread context
			TrackingThreadProperties.setThreadTrackingProperties( biBusHeaders );
			// Setup the JobBiBusHeaders
			JobBiBusHeaders headers = new JobBiBusHeaders( biBusHeaders );
			// Do authentication here
			authenticate( headers );
			// Get the user name
			UserAccountUtil uau = new UserAccountUtil( headers );
			// The user name from the authenticated headers goes with the job ID to the run
			// manager.
			String userName = uau.getUserName();

			Object ctxObj = getContextObject();
			// Only an IJob context object, which run stores in its run-context branch, can be
			// cancelled; any other or absent context makes this call do nothing.
			if (ctxObj != null && ctxObj instanceof IJob){
				JobRunManager.instance().cancel( ((IJob)ctxObj).getID(), userName );
			}
			
		} finally {
			// Clearing here keeps the tracking and other properties set for this request from
			// staying on the thread after it returns.
			ThreadProperties.clear();
			perf.stop();
		}
	}

	public void release(AsynchRequest conversation) throws RemoteException {
	}

	public AsynchReply run(SearchPathSingleObject objectPath, ParameterValue[] parameterValues, Option[] options) throws RemoteException {
		PerfLog perf = SDSLogger.getLogger( JSCategory.PERF ).start( this.getClass(), SDSLevel.ERROR, "ENTER" );
		AsynchReply reply = null;
		try {
			BiBusHeader biBusHeaders = extractBiBusHeader();

			//Put tracking information in the thread context
			TrackingThreadProperties.setThreadTrackingProperties( biBusHeaders );
			// Setup the JobBiBusHeaders
			JobBiBusHeaders headers = new JobBiBusHeaders( biBusHeaders );
			// Do authentication here
			authenticate( headers );
			
			// Fork depending on whether a run context option was supplied
			AsynchOption runContext = (AsynchOption) OptionUtils.findFirstOptionWithNameEnum(options, AsynchOptionEnum.runContext);
			
			if (runContext == null){
				// No run context: forward the run to the monitor service in the background
				// and carry out the asynchronous conversation here.
				MonitorServiceClientPort port = null;
				try {
					// The port is closed in finally only if this call succeeded, so a failure here
					// leaves nothing to close.
					port = Client.instance().getMonitorServiceClient(headers);
					
					//Declare the monitor option, we want this operation to be run in background
					MonitorOptionBoolean background = new MonitorOptionBoolean();
					background.setName(MonitorOptionEnum.background);
					background.setValue(true);
					
					Option[] newOptions = null;
					
					// The caller's array is not changed; for two incoming options newOptions has
					// length three, with the originals at indexes 0 and 1 and background at index
					// 2.
					if (options != null){
						int optionsLength = options.length;
						
						// Make a copy of 'options' and append our new option
						newOptions = new Option[optionsLength + 1];
						System.arraycopy(options, 0, newOptions, 0, optionsLength);
						newOptions[optionsLength] = background;
					} else {
						// create a new array with one member containing our new option
						newOptions = new Option[] { background };
					}
					
					// The monitor service's first reply is handed to the conversation helper with
					// the same port, and its result becomes the reply returned to the caller.
					reply = port.run( objectPath, parameterValues, newOptions);
					AsyncConversation conversation = new AsyncConversation();
					reply = conversation.doConversationWithRelease(port, reply);

					// The same key names the primary threshold in JobAsyncService.
					debugWait( "primary.wait.js" );
				} catch( EMFSecurityException sec_ex ) {
					// Security failures are logged only at debug level and reported to the caller
					// as a submit error, without the original exception attached.
					SDSLogger.getLogger( JSCategory.TRACE ).debug( "Security Error when running Job [" + objectPath.toString() + "]." );
					SDSLogger.getLogger( JSCategory.RUNTIME).debug( sec_ex.getLocalizedMessage() );
					throw new JobServiceException( I18NCode.JS_SUBMIT_ERROR );
				}
				finally
				{
					if( port != null )
						port.close();
				}
			} else {
				// The job is stored as the context object before it runs, so a later cancel on
				// this context can find its ID.
				IJob job = JobBuilder.getJob( objectPath, headers, parameterValues, options );
				setContextObject( job );
				reply = JobRunManager.instance().run( job );
			}

		} catch( LocalizableException le ) {
			// A localizable error occurred, we need to throw an axis fault
			SDSLogger.getLogger( JSCategory.RUNTIME ).log( SDSLevel.ERROR, le );
			// Localizable errors from either branch are logged at error level and then surfaced as
			// a fault wrapping an APIException.
			throwAxisFault( new APIException( le ) );
		} finally {
			ThreadProperties.clear();
			perf.stop();
		}

		return reply;
	}

	public AsynchReply runSpecification(AsynchSpecification spec, ParameterValue[] parameterValues, Option[] options) throws RemoteException {
		// Specification runs are rejected as unsupported.
		throwUnsupportedOperation();
		return null;
	}

	/**
	 * Wait returns null without examining the request.
	 */
	public AsynchReply wait( AsynchRequest input, ParameterValue[] parameterValues, Option[] options) throws RemoteException{
		return null;		
	}
}
