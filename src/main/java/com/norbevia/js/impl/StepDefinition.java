/*
 * Describes a step by its object, parameters, options, headers and tenant, and builds the real job
 * only when loadJob or the first run asks for it. createTaskRunSpec turns the same data into a
 * BiBusRunSpec without loading anything. loadJob resolves the step's search path through
 * JobBuilder into m_runningStep; run loads on demand and delegates to that job, marking this
 * definition FAILED on any JobServiceException. A cancel before loading only sets a flag that
 * makes run return null, while a cancel after loading is passed on to the loaded job.
 */
package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.js.api.IHasTaskRunSpec;
import com.norbevia.js.api.IJob;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.tse.BiBusRunSpec;

public class StepDefinition implements IJob, IHasTaskRunSpec
{
    BaseClass m_step;
    ParameterValue[] m_params;
    Option[] m_options;
    JobBiBusHeaders m_headers;
    String m_tenantID;
    private volatile boolean m_cancelled = false;
    private IJob m_runningStep = null;
    private EventStatus m_status = EventStatus.PENDING;    

    public StepDefinition(BaseClass baseClass, ParameterValue[] params, Option[] options, JobBiBusHeaders headers, String tenantID)
    {
        m_step = baseClass;
        m_params = params;
        m_options = options;
        m_headers = headers;
        m_tenantID = tenantID;
    }

    public BiBusRunSpec createTaskRunSpec()
    {
        // The search path and store ID are read through getValue chains on the step object, so
        // both must be set on it or this method fails.
        BiBusRunSpec rs = new BiBusRunSpec(m_headers.getBiBusHeader());
        rs.options = m_options;
        rs.parameters = m_params;
        rs.searchPath = m_step.getSearchPath().getValue();
        rs.taskStoreID = m_step.getStoreID().getValue().get_value();
        rs.serverGroup = null;
        rs.authenticated = true;
        rs.tenantID = m_tenantID;
        return rs;
    }

    public synchronized void loadJob() throws JobServiceException
    {
        try
        {
            String searchPath = m_step.getSearchPath().getValue();
            // Only the search path string is carried over, into a new single-object path for
            // JobBuilder.
            SearchPathSingleObject spso = new SearchPathSingleObject();
            spso.set_value(searchPath);
            
            m_runningStep = JobBuilder.getJobStep(spso, m_headers, m_params, m_options);
        }
        catch (JobServiceException e)
        {
            // A failed load also sets m_cancelled, so later run calls return null instead of
            // retrying the load.
            m_status = EventStatus.FAILED;
            m_cancelled = true;
            throw e;
        }
    }

    public AsynchReply run() throws JobServiceException
    {
        AsynchReply reply = null;
        try
        {
            // Checked first so a definition cancelled before loading, or whose load failed, never
            // builds a job.
            if (m_cancelled == true)
                return reply;

            // If loadJob was not called beforehand, the first run builds the step here; a load
            // failure is rethrown by loadJob and caught again below.
            if (m_runningStep == null)
            {
                loadJob();
            }
            reply = m_runningStep.run();
        }
        catch (JobServiceException e)
        {
            // This also covers failures thrown by the loaded job's own run.
            m_status = EventStatus.FAILED;
            throw e;
        }
        return reply;
    }

    public EventStatus getStatus()
    {
        // Once loaded, the step reports its own status until this definition records a failure or
        // a cancel.
        if (m_runningStep != null && m_status.isEqualTo(EventStatus.PENDING))
            return m_runningStep.getStatus();
        return m_status;
    }

    public String getID()
    {
        return "";
    }

    public synchronized void cancel(String user)
    {
        // Before loading there is no job to stop, so the flag alone keeps run from ever starting
        // one.
        if (m_runningStep == null)
        {
            m_cancelled = true;
            m_status = EventStatus.CANCELLED;
        }
        else
        {
            // The loaded job does the real cancelling; setting CANCELLED here also stops getStatus
            // from deferring to the job's status.
            m_runningStep.cancel(user);
            m_status = EventStatus.CANCELLED;
        }

    }
    
    public BaseClass getBaseClass()
    {
        return m_step;
    }

	
}
