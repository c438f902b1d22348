package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.js.api.IHasTaskRunSpec;
import com.norbevia.js.api.IJob;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.tse.BiBusRunSpec;
import com.norbevia.jsmcommon.tse.LoadFaultBean;

/**
 * Instances of this class are created when an error is encountered while reading in 
 * the job to be executed.
 *
 */
public class FaultedJob implements IJob, IHasTaskRunSpec{
	
	private I18NCode m_faultCode;
	private ParameterValue[] m_params;
	private Object[] m_faultParams;
	//used by TSE
	private Option[] m_options;
	private BiBusHeader m_header;
	private String m_path;
	
	/**
	 * Passes an empty parameter array rather than null, so run always takes the parameterised
	 * exception path for this constructor.
	 */
	public FaultedJob(I18NCode code, BiBusHeader header, Option[] options, ParameterValue[] params, String sp){
		this(code, new Object[0], header, options, params, sp);
	}
	/**
	 * 
	 * @param faultCode error message code to be cached
	 * @param faultParams error message parameters to be cached
	 * @param params tse related params to be cached
	 * @param options tse related options to be cached
	 */
	public FaultedJob(I18NCode faultCode, Object[] faultParams, BiBusHeader header, Option[] options, ParameterValue[] params, String sp){
		m_faultCode = faultCode;
		m_faultParams = faultParams;
		m_params = params;
		m_options = options;
		m_header = header;
		m_path = sp;
	}
	/**
	 * Will throw JobServiceException with cached error message and its parameters
	 * 
	 */
	public AsynchReply run() throws JobServiceException{
		// Null parameters come only from a caller of the full constructor passing null; the
		// exception is then built from the code alone.
		if(m_faultParams != null){
			throw new JobServiceException(m_faultCode, m_faultParams);
		}
		throw new JobServiceException(m_faultCode);
	}
	/**
	 * 
	 * Doesn't do anything
	 */
	public void cancel(String user) {
		
	}
	/**
	 * Will return {@link EventStatus.FAILED} as the status
	 * 
	 */
	public EventStatus getStatus() {
		return EventStatus.FAILED;
	}
	/**
	 * Will return "" for ID
	 * 
	 */
	public String getID() {
		return "";
	}
	/**
	 * 
	 * Doesn't do anything
	 */
	public void loadJob() throws JobServiceException {
	}
	/**
	 * The run spec carries the cached fault code and parameters in a LoadFaultBean instead of work
	 * to do. It reuses the cached header, options, parameters and search path, and leaves server
	 * group and service name null.
	 */
	public BiBusRunSpec createTaskRunSpec() {
		BiBusRunSpec run = new BiBusRunSpec(m_header);
		run.options = m_options;
		run.parameters = m_params;
		run.searchPath = m_path;
		run.authenticated = true;
		run.serverGroup = null;
		run.serviceName = null;
		LoadFaultBean lfb = new LoadFaultBean();
		lfb.setFaultyLoadErrorCode(m_faultCode);
		lfb.setFaultyLoadErrorParams(m_faultParams);
		run.loadFault = lfb;
		return run;
	}
}
