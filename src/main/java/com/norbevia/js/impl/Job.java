/*
 * Represents a job as a collection of steps and runs it by handing its steps to the task
 * persistence layer. The constructor merges runtime and definition options and parameters, takes
 * the event id from the last runContext value, and opens a history for it. run() builds the steps
 * from the definition, logs the runtime settings, and queues one sequence spec per schedulable
 * step, either in sequence or in one shared sequence. cancel() may be called while run() is in
 * progress, so the status and the cancel flag are read and written only through synchronized
 * methods; steps exist only once run() has built them.
 */
package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.AsynchDetail;
import com.norbevia.developer.schemas.bibus._3.AsynchDetailEventID;
import com.norbevia.developer.schemas.bibus._3.AsynchOption;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionStringArray;
import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchReplyStatusEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchRequest;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.JobDefinition;
import com.norbevia.developer.schemas.bibus._3.JobOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.JobOptionEnum;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.js.JSCategory;
import com.norbevia.js.api.IHasTaskRunSpec;
import com.norbevia.js.api.IJob;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.LocalizableException;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.security.IAuthenticator;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.tse.BiBusRunSpec;
import com.norbevia.jsmcommon.tse.SequenceSpec;
import com.norbevia.jsmcommon.tse.TaskID;
import com.norbevia.jsmcommon.tse.TaskPersistLayer;
import com.norbevia.jsmcommon.tse.TaskPersistLayerException;
import com.norbevia.jsmcommon.tse.run.commands.CmdSpec;
import com.norbevia.jsmcommon.tse.run.commands.LogJobCmdSpec;
import com.norbevia.jsmcommon.util.OptionUtils;

/**
 * This class represents a job (collection of steps)
 *
 */
public class Job implements IJob {
	/**
	 * Compared with the definition's sequencing value; any other value queues all steps in one
	 * shared sequence, unless the job has only one step.
	 */
	private static final String RUN_SEQUENTIAL = "sequential"; //$NON-NLS-1$
	// Header associated with the job
	private JobBiBusHeaders m_headers;

	// The job's definition
	private JobDefinition m_definition;

	// Cached steps (definitions and/or jobs)
	private IJob[] m_steps;

	// All options from the create job request and job definition.
	private Option[] m_allOptions;

	// All parameters from the run options in the create job request and job definition.
	private ParameterValue[] m_params;
	
	// History reference
	private JobHistory m_history;
	
	// EventID of this job
	private String m_eventID;
	
	// This job's status
	private EventStatus m_currentStatus = EventStatus.PENDING;
	
	// Whether this job has been cancelled or not
	private boolean m_cancelled = false;
	
	// User who cancelled this job
	private String m_cancellingUser = null;


	/**
	 * Creates a job from its definition and the runtime parameters and options
	 * 
	 * @param definition the specification of the job
	 * @param headers the security header
	 * @param rtParams the parameters to help running this job 
	 * @param rtOptions the options to help running this job
	 */
	public Job(JobDefinition definition, JobBiBusHeaders headers,ParameterValue[] rtParams, Option[] rtOptions) throws JobServiceException {
		m_definition = definition;
		m_headers = headers;
		m_steps = null;
		m_allOptions = rtOptions;
		// With no runtime options, the option list starts as just the run options separator, so
		// the definition options merged below still have one to sit beside.
		if(m_allOptions == null) {
			m_allOptions = new Option[]{ OptionUtils.getRunOptionsSeparatorOption()};
		}
		else {
			// An index at or past the end means no separator was found in the runtime options, so
			// one is appended before the definition options are merged.
			int runOptionsSeparatorIndex = OptionUtils.idxRunOptionsSeparator(m_allOptions);
			if(runOptionsSeparatorIndex >= m_allOptions.length) {
				m_allOptions = OptionUtils.concatenateOptions(m_allOptions, new Option[]{OptionUtils.getRunOptionsSeparatorOption()});
			}
		}
		if(m_definition.getOptions() != null) {
			m_allOptions = OptionUtils.mergeOptions(m_allOptions, m_definition.getOptions().getValue());
		}
		// Runtime parameters are passed first and the definition's parameters second; the order of
		// precedence is decided by JobServiceUtil.mergeParameters.
		m_params = JobServiceUtil.mergeParameters(rtParams, m_definition.getParameters().getValue());
		// The runContext option must be present with at least one value, or the constructor fails
		// here; for context ids ["a","b","c"] the event id becomes "c".
		AsynchOptionStringArray contextIDs = (AsynchOptionStringArray)OptionUtils.findFirstOptionWithNameEnum(m_allOptions,AsynchOptionEnum.runContext);
		m_eventID = contextIDs.getValue()[contextIDs.getValue().length-1];
		AsynchOption historyLocationOption = (AsynchOption)OptionUtils.findFirstOptionWithNameEnum(m_allOptions,AsynchOptionEnum.historyLocation);
		// True when the authenticator reports that the caller lacks write permission on the
		// definition; it is only used when a history location option is given.
		boolean writeTrusted = !AuthenticatorFactory.getInstance().hasPermission(definition, "write"); //$NON-NLS-1$
		if(historyLocationOption != null){
			m_history = new JobHistory(historyLocationOption, headers, writeTrusted);
		} else {
			m_history = new JobHistory(m_eventID, headers);
		}
		updateStatus(EventStatus.PENDING);
	}
	
	/**
	 * Runs this job and its steps
	 * 
	 * @return the AsynchReply
	 */
	public AsynchReply run() throws JobServiceException {		
		// Built before the try block so that every return path carries the event id plus the
		// merged parameters and options as the primary request.
		AsynchReply reply = buildReply();
		try {
			// A job cancelled before it starts records a purged detail and returns a completed
			// reply, without building or queuing any steps.
			if(getStatus().isEqualTo(EventStatus.CANCELLED)){
				m_history.addDetail(SeverityEnum.info, EventStatus.PURGED, I18NCode.MSG_JOB_STEP_PURGED);
				reply.setStatus(AsynchReplyStatusEnum.conversationComplete);
				return reply;
			}

			// Steps are built only here, so a cancel() that arrives earlier has no steps to pass
			// on and only sets the flag and status.
			setSteps(JobBuilder.getStepDefinitions(m_definition, m_headers, m_params, getAllOptions(),getTenantID()));
			m_history.logRuntime(getAllOptions(), getParams());

			String sequencingString = m_definition.getSequencing().getValue();
			// With zero steps nothing is queued, and the reply is still returned marked complete.
			if (m_steps.length > 0) {
				// A single step is always queued as a new sequence, whatever the sequencing value
				// says.
				if(m_steps.length == 1 || sequencingString.equals(RUN_SEQUENTIAL)){
					executeSteps(true);
				} else {
					executeSteps(false);
				}
			}
		} catch (LocalizableException e){
			SDSLogger.getLogger(JSCategory.TRACE).debug("Error executing Job with path [" + m_definition.getSearchPath().toString() + "].");  //$NON-NLS-1$//$NON-NLS-2$
			SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.ERROR, e);
			// A JobServiceException passes through unchanged; any other localizable error is
			// wrapped in JS_EXECUTE_ERROR.
			if (e instanceof JobServiceException){
				throw (JobServiceException)e;
			} else {
				throw new JobServiceException(I18NCode.JS_EXECUTE_ERROR, e);
			}
		} catch (EMFSecurityException e){
			SDSLogger.getLogger(JSCategory.TRACE).debug("Security Error executing Job with path [" + m_definition.getSearchPath().toString() + "].");  //$NON-NLS-1$//$NON-NLS-2$
			SDSLogger.getLogger(JSCategory.RUNTIME).debug(e.getLocalizedMessage()); 
			throw new JobServiceException(I18NCode.JS_EXECUTE_ERROR, e);				
		} catch (Throwable e) {
			SDSLogger.getLogger(JSCategory.TRACE).debug("Throwable Error executing Job with path [" + m_definition.getSearchPath().toString() + "].");  //$NON-NLS-1$//$NON-NLS-2$
			SDSLogger.getLogger(JSCategory.RUNTIME).debug(e.getLocalizedMessage());				
			throw new JobServiceException(I18NCode.JS_EXECUTE_ERROR, e);				
		} finally {
			// Runs on every path, so the reply is marked complete even when an exception leaves
			// run().
			reply.setStatus(AsynchReplyStatusEnum.conversationComplete);
		}

		// A cancel() that arrives while steps are being queued still turns the run into a failure,
		// naming the cancelling user when one was given.
		if (isCancelled()) {
			if (m_cancellingUser != null) {
				throw new JobServiceException(I18NCode.MSG_JOB_WAS_CANCELLED_BY_USER_X, new String[]{m_cancellingUser});
			} else {
				throw new JobServiceException(I18NCode.MSG_CANCELLED_JOB);			
			}
		}
		
		return reply;
	}
	
	/**
	 * Any failure while reading the tenant from the BiBus header is ignored, and the empty string
	 * set here is returned instead.
	 */
	private String getTenantID(){
		IAuthenticator authenticator = AuthenticatorFactory.getInstance();
		String tenantID = "";
		try
		{
			tenantID = authenticator.getTenantID(m_headers.getBiBusHeader());
		}
		catch(Exception e)
		{}
		return tenantID;
	}

	public String getID() {
		return m_eventID;
	}

	/**
	 * Synchronized with getStatus, updateStatus and isCancelled, so a thread running run() sees
	 * the flag and status set here.
	 */
	public synchronized void cancel(String user) {
		try {
			// The flag is set first so that run() reports the cancellation even if the history
			// write below throws.
			m_cancelled = true;
			
			m_cancellingUser = user;
			
			// cancel all the steps of this Job (none exist before the job has run)
			if (m_steps != null) {
				for(int i=0;i<m_steps.length;i++) {
					m_steps[i].cancel(user);
				}
			}
			updateStatus(EventStatus.CANCELLED);

			if (user != null) {
				m_history.addDetail(SeverityEnum.info, EventStatus.CANCELLED, I18NCode.MSG_JOB_WAS_CANCELLED_BY_USER_X, new String[]{user});
			} else {
				m_history.addDetail(SeverityEnum.info, EventStatus.CANCELLED, I18NCode.MSG_CANCELLED_JOB);
			}
		} catch (JobServiceException e) {
			SDSLogger.getLogger(JSCategory.TRACE).debug("Encountered Error when cancelling a Job.");  //$NON-NLS-1$ 
			SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.ERROR, e);
		}
	}
	
	public synchronized EventStatus getStatus() {
		return m_currentStatus;
	}	
		
	public void setSteps(IJob[] steps){
		m_steps = steps;
	}

	public AsynchReply buildReply() {
		AsynchReply reply = new AsynchReply();
		AsynchRequest request = new AsynchRequest();
		AsynchDetailEventID dei = new AsynchDetailEventID();
		dei.setEventID(m_eventID);
		
		reply.setDetails(new AsynchDetail[]{dei});
		request.setParameters(m_params);
		request.setOptions(m_allOptions);
		reply.setPrimaryRequest(request);
		
		return reply;
	}
	
    private void executeSteps(boolean inSequence) throws JobServiceException {
    	// Read once, before any specs are built, from the merged options.
    	boolean continueOnError = getContinueOnError();
    	
    	TaskPersistLayerException firstJSE = null;
    	TaskPersistLayer tse = TaskPersistLayer.getInstance();
    	
        //the tasks we want to run
        SequenceSpec[] specification = new SequenceSpec[m_steps.length]; 
        
        //create a sequence spec for each step we want the tse to schedule and run
        for(int i=0; i<m_steps.length; i++) {
        	IJob step = m_steps[i];
        	
        	BiBusRunSpec runSpec = null;
        	
        	// Only steps that implement IHasTaskRunSpec get a spec; the slots for other steps stay
        	// null in the array passed to addTasks.
        	if(step instanceof IHasTaskRunSpec) {
        		IHasTaskRunSpec tseJob = (IHasTaskRunSpec)step;
        		runSpec = tseJob.createTaskRunSpec();

        		//attaches a job logging command to the task
        		runSpec.runCommands = new CmdSpec[] {new LogJobCmdSpec()};
        		
    			// Sequential: each step starts a new sequence, and stopOnError is set only when
    			// continueOnError is false.
    			if( inSequence ) {
    				specification[i] = new SequenceSpec(SequenceSpec.SEQ_NEW, runSpec);
    				// Don't set stopOnError if it's false because it will inherit default setting
    				if(!continueOnError) {
    					specification[i].setStopOnError(true);
    				}
    			} else {
    				// Parallel: every step joins the same sequence and stopOnError is always
    				// false, so a failing step does not stop the others.
    				specification[i] = new SequenceSpec(SequenceSpec.SEQ_SAME, runSpec);
    				// In a parallel job, Execute anyway in the same sequence if Continue On Error is false
    				specification[i].setStopOnError(false);
    			}
        	}
        }
        
        //add all the tasks that were specified to the TSE to be scheduled and run
        try {
        	// All specs are queued in a single call under the task id derived from this job's
        	// event id.
        	tse.addTasks(TaskID.fromEventId(m_eventID), specification);
        } catch (TaskPersistLayerException e) {
        	// Either branch ends in a JS_EXECUTE_ERROR that wraps the persistence layer's
        	// exception; continueOnError only decides whether it is thrown here or just below.
        	if(!continueOnError) {
        		throw new JobServiceException(I18NCode.JS_EXECUTE_ERROR, e);
        	}
        	firstJSE = e;
        }
    	if (firstJSE!=null){
    		throw new JobServiceException(I18NCode.JS_EXECUTE_ERROR,firstJSE); 
    	}
    }

    private synchronized void updateStatus(EventStatus status){
    	m_currentStatus = status;
    }
    
    /**
     * The first boolean option named continueOnError decides the result, and later ones are
     * ignored; with no such option, or with null options, it returns false.
     */
    private boolean getContinueOnError(){
    	boolean continueOnError = false;
    	Option[] options = getAllOptions();
    	if(options != null) {
	    	for(int i=0;i<options.length;i++) {
	    		if(options[i] instanceof JobOptionBoolean) {
	    			JobOptionBoolean joboolean = (JobOptionBoolean)options[i];
	    			if(joboolean.getName().equals(JobOptionEnum.continueOnError)) {
	    				continueOnError = joboolean.isValue();
	    				break;
	    			}
	    		}
	    	}
    	}
    	return continueOnError;
    }

	/**
	 * True only for a StepDefinition whose base class is a JobDefinition, that is, a step that is
	 * itself a nested job.
	 */
	public boolean isJobDefinition(IJob step){
    	boolean isJobDefinition = false;
		if(step instanceof StepDefinition){
			StepDefinition stepDefinition = (StepDefinition)step;
		
			BaseClass stepBaseClass = stepDefinition.getBaseClass();
			if(stepBaseClass != null){
				if( stepBaseClass instanceof JobDefinition ){
					isJobDefinition = true;
				}
			}
		}
		return isJobDefinition;
    }


	/**
	 * Returns the merged runtime and definition options, which always include the run options
	 * separator added in the constructor.
	 */
	public Option[] getAllOptions() {
		return m_allOptions;
	}

	public ParameterValue[] getParams() {
		return m_params;
	}
	
	public void setParams(ParameterValue[] params){
		m_params = params;
	}
	
	public JobBiBusHeaders getHeaders(){
		return m_headers;
	}
	
	public void setHeaders(JobBiBusHeaders headers){
		m_headers = headers;
	}

	@Override
	public void loadJob() throws JobServiceException {
		
	}
	
	/**
	 * Synchronized so that run() sees a flag set by cancel() on another thread.
	 */
	private synchronized boolean isCancelled() {
		return m_cancelled;
	}
}
