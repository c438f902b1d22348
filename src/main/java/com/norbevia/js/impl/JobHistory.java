package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.AsynchOption;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionSearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.BaseHistoryDetail;
import com.norbevia.developer.schemas.bibus._3.DateTimeProp;
import com.norbevia.developer.schemas.bibus._3.HistoryDetail;
import com.norbevia.developer.schemas.bibus._3.HistoryDetailRequestArguments;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.OptionArrayProp;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.ParameterValueArrayProp;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.developer.schemas.bibus._3.SeverityEnumProp;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.js.JSCategory;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.jsmcommon.event.EventStatus;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.i18n.LocalizableException;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.client.ports.IClientBase;
import com.norbevia.jsmcommon.soap.client.ports.MonitorServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.TimeUtils;

import java.util.Date;

/**
 * Used to record details of events into a history log.
 */
public class JobHistory {

    /**
     * Set only by the history-location constructor; null when details go to the monitor service.
     */
    private SearchPathSingleObject m_historyPath;
    private JobBiBusHeaders m_headers;
    private boolean m_useTrusted;
    /**
     * When set, every detail goes to the monitor service for this event instead of content
     * manager.
     */
    private String m_eventID = null;

    /**
     * Create a history object that will write directly to the history path in content manager.
     * The details will be recorded using cm.add
     * 
     * @param historyLocation History path to write details into
     * @param headers Credentials for operations
     * @param useTrusted Does this request require a trusted signon
     * @throws JobServiceException
     */
    public JobHistory(AsynchOption historyLocation, JobBiBusHeaders headers, boolean useTrusted) throws JobServiceException {
        // Only an option named historyLocation is accepted, and that name is taken to mean the
        // AsynchOptionSearchPathSingleObject subtype for the cast. A null option or any other name
        // throws JS_NO_HISTORY_PATH.
        if (historyLocation != null && AsynchOptionEnum.historyLocation.equals(historyLocation.getName())) {
            AsynchOptionSearchPathSingleObject aospso = (AsynchOptionSearchPathSingleObject)historyLocation;
            m_historyPath = aospso.getValue();
            m_headers = headers;
            m_useTrusted = useTrusted;
        } else {
            throw new JobServiceException(I18NCode.JS_NO_HISTORY_PATH);
        }
    }

    /**
     * Create a history object that will add details to the currently executing job object communicating to the monitor service
     * 
     * @param eventID used to contact monitor service for the asynchronously executing job
     * @param headers Credentials for operations
     * @throws JobServiceException
     */
    public JobHistory(String eventID, JobBiBusHeaders headers) throws JobServiceException {
        // This form leaves m_historyPath null and m_useTrusted false; the event ID decides the
        // route in addBaseDetails.
        m_headers = headers;
        m_eventID = eventID;
    }

    /**
     * Record a localizable exception's message into the history
     * 
     * @param severity Severity of the event
     * @param status EventStatus Object
     * @param e Error being logged
     * @throws JobServiceException
     */
    public void addDetail(SeverityEnum severity, EventStatus status, LocalizableException e) throws JobServiceException {
        // Text is localized with the product locale from the headers.
        String detail = e.getLocalizedMessage(m_headers.getProductLocale());
        this.logDetail(severity, status, detail);
    }

    /**
     * Record a message contained in the I18N framework
     * 
     * @param severity Severity of the event
     * @param status EventStatus Object
     * @param messageCode message to be recorded
     * @throws JobServiceException
     */
    public void addDetail(SeverityEnum severity, EventStatus status, I18NCode messageCode) throws JobServiceException {
        String detail = I18NUtil.getMessage(messageCode, m_headers.getProductLocale());
        this.logDetail(severity, status, detail);
    }
    
    /**
     * Record a message contained in the I18N framework. Sending in some parameters for the message, by replacement.
     * 
     * @param severity Severity of the event
     * @param status EventStatus Object
     * @param messageCode message to be recorded
     * @param params parameters to replace into message
     * @throws JobServiceException
     */
    public void addDetail(SeverityEnum severity, EventStatus status, I18NCode messageCode, Object[] params) throws JobServiceException {
        String detail = I18NUtil.getMessage(messageCode, params, m_headers.getProductLocale());
        this.logDetail(severity, status, detail);
    }

    /**
     * Record a specific option & parameter set on a history object.
     * 
     * @param options Options that will be added to the log.
     * @param params Parameters that will be added to the log.
     * @throws JobServiceException
     */
    public void logRuntime(Option[] options, ParameterValue[] params) throws JobServiceException {
        HistoryDetailRequestArguments hdra = new HistoryDetailRequestArguments();

        OptionArrayProp optionArray = new OptionArrayProp();
        optionArray.setValue(options);

        ParameterValueArrayProp paramArray = new ParameterValueArrayProp();
        paramArray.setValue(params);

        hdra.setOptions(optionArray);
        hdra.setParameters(paramArray);

        // Options and parameters are written together as one detail entry.
        BaseHistoryDetail[] baseHDRA = new BaseHistoryDetail[] { hdra };

        this.addBaseDetails(baseHDRA);
    }

    /**
     * Record a detail, a string uses norbevia generic detail field
     * 
     * @param severity Severity of the event
     * @param status EventStatus Object
     * @param localizedDetail the detail text
     * @throws JobServiceException
     */
    private void logDetail(SeverityEnum severity, EventStatus status, String localizedDetail) throws JobServiceException {

        HistoryDetail historyDetail = new HistoryDetail();

        DateTimeProp detailTimeProp = new DateTimeProp();
        // The timestamp is taken when the detail is logged and converted to UTC.
        detailTimeProp.setValue(TimeUtils.dateToUTCJavaCalendar(new Date()));
        historyDetail.setDetailTime(detailTimeProp);

        // A null detail or severity leaves that property unset instead of writing an empty value.
        if (localizedDetail != null) {
            StringProp stringProp = new StringProp();
            stringProp.setValue(localizedDetail);
            historyDetail.setDetail(stringProp);
        }

        if (severity != null) {
            SeverityEnumProp sevProp = new SeverityEnumProp();
            sevProp.setValue(severity);
            historyDetail.setSeverity(sevProp);
        }

        BaseHistoryDetail[] historyArray = new BaseHistoryDetail[] { historyDetail };

        this.addBaseDetails(historyArray);

    }

    /**
     * General method to communicate with Monitor Service / Norbevia Content Manager
     * 
     * @param details
     * @throws JobServiceException
     */
    private void addBaseDetails(BaseHistoryDetail[] details) throws JobServiceException {
        IClientBase client = null;

        try {
            // The event ID, not m_useTrusted, selects the target; trusted signing applies only on
            // the content manager route.
            if (m_eventID != null) {
                client = Client.instance().getMonitorServiceClient(m_headers);
                ((MonitorServiceClientPort)client).add(m_eventID, details, null, null);
            } else {
                client = Client.instance().getContentManagerServiceClient(m_headers);
                // Signing must come right before add, since it covers only the next request.
                if (m_useTrusted) {
                    client.signNextRequest("JSM");
                    ((ContentManagerServiceClientPort)client).add(m_historyPath, details, new AddOptions());
                } else {
                    ((ContentManagerServiceClientPort)client).add(m_historyPath, details, new AddOptions());
                }
            }
        } catch (SDKClientException e) {
            // The message names whichever target was in use: the event ID or the history path. The
            // port is null when obtaining the client itself failed.
            String location = m_eventID != null ? m_eventID : m_historyPath.get_value();
            String port = client != null ? client.getPortName() : null;
            SDSLogger.getLogger(JSCategory.TRACE).debug(
                "Error adding history detail; path [" + location + "], useTrusted [" + m_useTrusted + "], port [" + port + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.ERROR, e);
            throw new JobServiceException(I18NCode.MSG_ERROR_ADD_HISTORY_DETAIL, new String[] { port, location }, e);
        } catch (EMFSecurityException e) {
            String location = m_eventID != null ? m_eventID : m_historyPath.get_value();
            String port = client != null ? client.getPortName() : null;
            SDSLogger.getLogger(JSCategory.TRACE).debug(
                "Security Error adding history detail; path [" + location + "], useTrusted [" + m_useTrusted + "], port [" + port
                    + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).debug(e.getLocalizedMessage());
            throw new JobServiceException(I18NCode.MSG_ERROR_ADD_HISTORY_DETAIL, new String[] { port, location });
        } finally {
            // Once obtained, the client is closed on success and on failure.
            if (client != null)
                client.close();
        }
    }
}
