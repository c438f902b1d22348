package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.JobDefinition;
import com.norbevia.developer.schemas.bibus._3.JobStepDefinition;
import com.norbevia.developer.schemas.bibus._3.NmtokenArrayProp;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.OrderEnum;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.js.JSCategory;
import com.norbevia.js.api.IJob;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.js.i18n.JobI18NCode;
import com.norbevia.jsmcommon.api.SDSServiceException;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.OptionUtils;
import com.norbevia.jsmcommon.util.RecursionDetector;

import java.util.LinkedList;
import java.util.List;

/**
 * A collection of utility methods to create, query and retrieve job & job step definitions
 */
public class JobBuilder {

    /**
     * Retrieve the job definition contained at the specified search path. Checks for
     * multiple definitions and recursive execution.
     *
     * @param path The jobDefinition search path.
     * @return A job definition object for the specified search path
     * @throws JobServiceException
     */
    public static IJob getJob(SearchPathSingleObject path, JobBiBusHeaders headers, ParameterValue[] rtParams, Option[] rtOptions)
        throws JobServiceException {

        IJob job = null;
        // getDefinitions never returns null; an empty array means the search path matched nothing.
        BaseClass[] baseClasses = getDefinitions(path, headers);

        // Missing or ambiguous definitions come back as a FaultedJob rather than being thrown, so
        // the caller always gets a job object to run and report on.
        if (baseClasses.length == 0) {

            // no job definitions found
            job = new FaultedJob(JobI18NCode.MSG_JOB_NO_STEP_OBJECTS, new Object[] { path.get_value() }, headers.getBiBusHeader(), rtOptions, rtParams, path
                .get_value());

            SDSLogger.getLogger(JSCategory.TRACE).debug("No Job definitions found at search path [" + path.get_value() + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.WARN, JobI18NCode.MSG_JOB_MISSING_STEP_OBJECT, new Object[] { path.get_value() });

        } else if (baseClasses.length != 1) {

            // multiple job definitions found
            SDSLogger.getLogger(JSCategory.TRACE).debug("Multiple Job definitions found at search path [" + path + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.WARN, I18NCode.JS_MULTIPLE_JOBS);

            // Two or more matches at one search path are not resolved by picking one; the whole
            // request faults with JS_MULTIPLE_JOBS.
            job = new FaultedJob(I18NCode.JS_MULTIPLE_JOBS, headers.getBiBusHeader(), rtOptions, rtParams, path.get_value());

        } else {

            // single job
            for (int j = 0; j < baseClasses.length; j++) {

                // Only a JobDefinition goes through the recursion test; an object of any other
                // class is run directly as a single JobStep.
                if (baseClasses[j] instanceof JobDefinition) {

                    // the first baseclass is a job defintion.
                    // check for recursive execution
                    try {
                        // The recursion test runs before the Job is built and is keyed by the
                        // definition's storeID, so a job that would end up running itself is
                        // rejected before any step is created. Each failure becomes a
                        // JobServiceException, and the security failure carries no detail from the
                        // original exception.
                        RecursionDetector.testForRecursion(baseClasses[j].getStoreID().getValue(), rtOptions, headers);
                    } catch (SDSServiceException sds) {
                        throw new JobServiceException(sds.getI18NCode(), sds.getParams());
                    } catch (SDKClientException sds) {
                        throw new JobServiceException(sds.getI18NCode(), sds.getParams());
                    } catch (EMFSecurityException sds) {
                        throw new JobServiceException(I18NCode.JS_SUBMIT_ERROR);
                    }

                    // This branch only runs with a single result, so job is still null here.
                    if (job == null) {
                        job = new Job((JobDefinition)baseClasses[j], headers, rtParams, rtOptions);
                    }
                    
                } else {
                    // the first baseclass is not a job definition, the job service should treat
                    // it as a job step.
                    job = new JobStep(baseClasses[j], rtParams, rtOptions, headers);
                }
            }
        }

        // Every branch assigns job, so it is non-null unless a constructor or the recursion test
        // throws.
        return job;
    }

    /**
     * For the specified search path, retrieve the definition referenced by it
     * 
     * @param path
     * @param headers
     * @return
     * @throws JobServiceException
     */
    private static BaseClass[] getDefinitions(SearchPathSingleObject path, JobBiBusHeaders headers) throws JobServiceException {
        // A single request, so at most one reply is expected.
        QueryRequest[] request = createJobRequest(path.get_value());
        // The client is obtained before the try so the finally block can close it whether the
        // query succeeds or throws.
        ContentManagerServiceClientPort cmService = Client.instance().getContentManagerServiceClient(headers);
        QueryReply[] replys = null;
        try {
            // Only the client failure keeps its cause in the rethrown exception; the security
            // failure is logged at debug level and rethrown without it.
            replys = cmService.queryMultiple(request);
        } catch (SDKClientException e) {
            SDSLogger.getLogger(JSCategory.TRACE).debug("Error retrieving Job details from CM with searchPath [" + path + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.ERROR, e);
            throw new JobServiceException(I18NCode.PERST_UNABLE_RETRIEVE_JOB_CM, e);
        } catch (EMFSecurityException e) {
            SDSLogger.getLogger(JSCategory.TRACE).debug("Security Error retrieving Job details from CM with searchPath [" + path + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).debug(e.getLocalizedMessage());
            throw new JobServiceException(I18NCode.PERST_UNABLE_RETRIEVE_JOB_CM);
        } finally {
            if (cmService != null)
                cmService.close();
        }

        // Starting from an empty array makes an answer with no replies look like "nothing found",
        // which getJob turns into a FaultedJob.
        BaseClass[] baseClasses = new BaseClass[0]; // empty array
        // Each reply overwrites baseClasses, so only the last reply's results survive; the single
        // request from createJobRequest gives a single reply.
        for (int i = 0; i < replys.length; i++) {
            baseClasses = replys[i].getQueryResult();
        }

        return baseClasses;
    }

    /**
     * From the specified job defintion, a set of IJob objects will be created. In some cases the step will be a nested job.
     * 
     * @param definition
     * @param headers
     * @param parentParams
     * @param options
     * @param tenantID
     * @return
     * @throws EMFSecurityException
     * @throws SDKClientException
     * @throws SDSServiceException
     */
    protected static IJob[] getStepDefinitions(JobDefinition definition, JobBiBusHeaders headers, ParameterValue[] parentParams, Option[] options,
        String tenantID) throws EMFSecurityException, SDKClientException, SDSServiceException {

        String path = definition.getSearchPath().getValue();
        QueryRequest[] request = createStepDefinitionRequest(path);
        ContentManagerServiceClientPort cmService = Client.instance().getContentManagerServiceClient(headers);
        QueryReply[] replys;
        try {
            // For objects with execute privileges we need to send the next request trusted
            boolean useTrusted = shouldUseTrustedRequest(path, cmService);
            if (useTrusted)
                cmService.signNextRequest("JSM");

            // Failures here reach the caller unchanged; unlike getDefinitions, nothing is wrapped
            // or logged.
            replys = cmService.queryMultiple(request);

        } finally {
            if (cmService != null)
                cmService.close();
        }

        // job step definition list should be in the order that norbevia content
        // manager returns them
        List jobStepList = new LinkedList();
        for (int i = 0; i < replys.length; i++) {
            BaseClass[] baseClasses = replys[i].getQueryResult();

            for (int j = 0; j < baseClasses.length; j++) {
                // Children of any other class are skipped, so the result can be shorter than the
                // reply.
                if (baseClasses[j] instanceof JobStepDefinition) {
                    JobStepDefinition jsd = (JobStepDefinition)baseClasses[j];
                    // Each step inherits the parent's parameters and options, merged with its own
                    // in buildStepDefinition.
                    IJob jobStep = JobBuilder.buildStepDefinition(jsd, headers, parentParams, options, tenantID);
                    jobStepList.add(jobStep);
                }
            }
        }

        // A job with no step definitions yields an empty array, not null.
        return (IJob[])jobStepList.toArray(new IJob[jobStepList.size()]);
    }

    /**
     * This method will retrieve a job step at the specified search path. This will check for the existance of multiple job
     * steps but will not look for a parent job definition.
     * 
     * @param path
     * @param headers
     * @param rtParams
     * @param rtOptions
     * @return
     * @throws JobServiceException
     */
    protected static IJob getJobStep(SearchPathSingleObject path, JobBiBusHeaders headers, ParameterValue[] rtParams, Option[] rtOptions)
        throws JobServiceException {

        IJob job = null;
        // Same lookup as getJob, but the single result is wrapped as a JobStep whatever its class,
        // and no recursion test is made.
        BaseClass[] baseClasses = getDefinitions(path, headers);

        if (baseClasses.length == 0) {

            // no job step found
            job = new FaultedJob(JobI18NCode.MSG_JOB_MISSING_STEP_OBJECT, new Object[] { path.get_value() }, headers.getBiBusHeader(), rtOptions,
                rtParams, path.get_value());

            SDSLogger.getLogger(JSCategory.TRACE).debug("No Job Step found at search path [" + path + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.WARN, JobI18NCode.MSG_JOB_MISSING_STEP_OBJECT, new Object[] { path.get_value() });

        } else if (baseClasses.length != 1) {

            // multiple job steps found
            SDSLogger.getLogger(JSCategory.TRACE).debug("Multiple Job Steps found at search path [" + path + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).log(SDSLevel.WARN, I18NCode.JS_MULTIPLE_JOBS);

            job = new FaultedJob(I18NCode.JS_MULTIPLE_JOBS, headers.getBiBusHeader(), rtOptions, rtParams, path.get_value());

        } else {

            // retrieve the single job step at this search path
            for (int j = 0; j < baseClasses.length; j++) {
                job = new JobStep(baseClasses[j], rtParams, rtOptions, headers);
            }
        }

        return job;
    }

    /**
     * Create the set of norbevia cm requests for a job definition
     * 
     * @param searchPath
     * @return
     */
    static QueryRequest[] createJobRequest(String searchPath) {
        QueryRequest jobRequest = new QueryRequest();
        jobRequest.setSearch(searchPath);
        // storeID must stay in this list because getJob reads it for the recursion test.
        jobRequest.setProperties(new PropEnum[] { PropEnum.defaultName, PropEnum.searchPath, PropEnum.sequencing, PropEnum.parameters,
            PropEnum.options, PropEnum.packageBase, PropEnum.permissions, PropEnum.screenTip, PropEnum.storeID });

        return new QueryRequest[] { jobRequest };
    }

    /**
     * Create the set of norbevia cm requests for a job step definition
     * 
     * @param searchPath
     * @return
     */
    static QueryRequest[] createStepDefinitionRequest(String searchPath) {
        QueryRequest jobStepDefinitionRequest = new QueryRequest();
        // Searches the step definitions under the job, not the job itself.
        jobStepDefinitionRequest.setSearch(searchPath + "/jobStepDefinition");
        // stepObject is what buildStepDefinition turns into the runnable step; parameters and
        // options are merged with the parent's.
        jobStepDefinitionRequest.setProperties(new PropEnum[] { PropEnum.searchPath, PropEnum.parameters, PropEnum.options, PropEnum.stepObject });
        Sort sort = new Sort();
        sort.setPropName(PropEnum.displaySequence);
        sort.setOrder(OrderEnum.ascending);
        // Ascending displaySequence gives the run order that getStepDefinitions keeps by building
        // its list in reply order.
        jobStepDefinitionRequest.setSortBy(new Sort[] { sort });

        return new QueryRequest[] { jobStepDefinitionRequest };
    }

    /**
     * Build an IJob object from a JobStepDefinition, merging the step's options and parameters.
     * 
     * @param jsd
     * @param headers
     * @param params
     * @param options
     * @param tenantID
     * @return
     * @throws SDKClientException
     * @throws EMFSecurityException
     * @throws SDSServiceException
     */
    private static IJob buildStepDefinition(JobStepDefinition jsd, JobBiBusHeaders headers, ParameterValue[] params, Option[] options, String tenantID)
        throws SDKClientException, EMFSecurityException, SDSServiceException {
        BaseClass baseStep = null;

        // The step object may be absent or an empty array; when several are present only the first
        // is used.
        if (jsd.getStepObject() != null) {
            BaseClass[] steps = jsd.getStepObject().getValue();
            if (steps != null && steps.length > 0) {
                baseStep = steps[0];
            }
        }

        // A step whose target object is gone becomes a FaultedJob that carries the step
        // definition's own search path.
        if (baseStep == null) {
            // faulted job
            String path = jsd.getSearchPath().getValue();
            return new FaultedJob(JobI18NCode.MSG_JOB_MISSING_STEP_OBJECT, new Object[] { path }, headers.getBiBusHeader(), options, params, path);
        } else {
            if (jsd.getOptions() != null) {
                // Reassigning options and params changes only these locals, not the caller's
                // references.
                options = OptionUtils.mergeOptions(options, jsd.getOptions().getValue(), true, true);
            }
            // Applied even when the step carries no options of its own.
            options = OptionUtils.checkLanguageArrayRunOption(options);
            if (jsd.getParameters() != null) {
                // Step parameters win over inherited ones of the same name: inherited a=1, b=2
                // with step b=3 gives a=1, b=3.
                params = JobServiceUtil.mergeParameters(params, jsd.getParameters().getValue());
            }
            return new StepDefinition(baseStep, params, options, headers, tenantID);
        }
    }

    /**
     * For the specified search path, can this request be submitted as a trusted request.
     * For a location to have traverse and execute permissions but not read permissions
     * 
     * @param searchPath
     * @param contentManager
     */
    private static boolean shouldUseTrustedRequest(String searchPath, ContentManagerServiceClientPort contentManager)
        throws SDKClientException, EMFSecurityException {

        // If the query finds no object, this stays false and the normal request is used.
        boolean shouldUseTrusted = false;
        QueryRequest req = new QueryRequest();
        req.setSearch(searchPath);
        req.setProperties(new PropEnum[] { PropEnum.permissions });
        BaseClass baseClass = contentManager.query(req);

        if (baseClass != null) {
            NmtokenArrayProp permissions = baseClass.getPermissions();
            boolean hasRead = AuthenticatorFactory.getInstance().hasPermission(permissions, "read");
            boolean hasTraverse = AuthenticatorFactory.getInstance().hasPermission(permissions, "traverse");
            boolean hasExecute = AuthenticatorFactory.getInstance().hasPermission(permissions, "execute");

            // Trusted only when the caller can traverse and execute but not read; having read
            // access, or lacking execute or traverse, keeps the normal request.
            if (!hasRead && hasExecute && hasTraverse) {
                shouldUseTrusted = true;
            }
        }

        return shouldUseTrusted;
    }
}
