/*
 * Wraps one step's object, parameters, options and headers as a job whose status follows an
 * asynchronous conversation. The constructor creates the conversation and registers this object as
 * its status listener, so each status the conversation reports through updateConversationStatus is
 * mapped to an EventStatus and stored. run hands back whatever reply was last stored through
 * setReply, or null once the conversation is cancelled; cancel sets the status to cancelled and
 * cancels the conversation.
 */
package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchReplyStatusEnum;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.js.JSCategory;
import com.norbevia.js.api.IJob;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.event.EventStatusUtil;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.soap.util.AsyncConversation;
import com.norbevia.jsmcommon.soap.util.AsyncConversationStatusListener;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.BiBusUtilities;

public class JobStep implements IJob, AsyncConversationStatusListener
{
    public BaseClass m_stepObject;
    public ParameterValue[] m_params;
    public Option[] m_options;
    public JobBiBusHeaders m_headers;
   
    private AsyncConversation m_conversation = null;
    private AsynchReply m_reply;
    private EventStatus m_status = EventStatus.PENDING;

    public JobStep(BaseClass stepObject, ParameterValue[] params,Option[] options, JobBiBusHeaders headers)
    {
        m_stepObject = stepObject;
        m_params = params;
        m_options = options;
        // The header is deep-copied so this step holds its own header object; if the copy comes
        // back null, the caller's headers are used as they are and only a debug message is logged.
        BiBusHeader headerCopy = BiBusUtilities.getDeepCopy(headers.getBiBusHeader());
        if (headerCopy != null)
        {
            m_headers = new JobBiBusHeaders(headerCopy);
        }
        else
        {
            m_headers = headers;
            SDSLogger
                    .getLogger(JSCategory.RUNTIME)
                    .debug("JobStep construction: error copying Header. Continuing to use existing header - this will affect audit logging for child steps");
        }
        // Registering this object lets the conversation report status changes back through
        // updateConversationStatus.
        m_conversation = new AsyncConversation();
        m_conversation.addStatusListener(this);
    }
    
    public void loadJob() throws JobServiceException
    {
    }

    public AsynchReply run() throws JobServiceException
    {
        // Cancellation is read from the conversation, not from m_status, so null here means cancel
        // reached the conversation.
        if (isCancelled())
            return null;
        return getReply();
    }

    public String getID()
    {
        return "";
    }

    public EventStatus getStatus()
    {
        return m_status;
    }

    public void updateConversationStatus(AsynchReply reply, AsynchReplyStatusEnum status)
    {
        // Only the reply's status is kept, translated through EventStatusUtil; the reply object
        // itself is not stored here.
        m_status = EventStatusUtil.getEventStatus(status);
    }

    public void onConversationCancel()
    {
    }

    public synchronized void cancel(String user)
    {
        m_status = EventStatus.CANCELLED;
        m_conversation.cancel();
    }

    public synchronized void cancel()
    {
        // Passes a null user on to the user-taking overload.
        cancel(null);
    }

    public synchronized boolean isCancelled()
    {
        return m_conversation.isCancelled();
    }

    /**
     * @param reply
     *            set the reply
     */
    protected void setReply(AsynchReply reply)
    {
        m_reply = reply;
    }

    /**
     * @return return the retrieved reply
     */
    protected AsynchReply getReply()
    {
        return m_reply;
    }

}
