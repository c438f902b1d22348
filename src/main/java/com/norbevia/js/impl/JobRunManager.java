package com.norbevia.js.impl;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.js.JSCategory;
import com.norbevia.js.api.IJob;
import com.norbevia.js.api.JobServiceException;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.logging.SDSLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * To help with the shutdown/suspension of the application we need a place to maintain information about active jobs.
 */
public class JobRunManager {

    /**
     * Created eagerly when the class loads; all callers share one registry.
     */
    private static JobRunManager m_instance = new JobRunManager();
    private Map m_active;
    private boolean m_running = true;

    private JobRunManager() {
        // The synchronized map is its own lock. stop() iterates over m_active, and run() and
        // suspend() notify and wait on it, so each of them must hold that monitor.
        m_active = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Provide access to the instance
     * 
     * @return The instance of the run manager
     */
    public static JobRunManager instance() {
        return m_instance;
    }

    /**
     * Run the job, registering it as active while it executes. Returns null when the manager is not running.
     */
    public AsynchReply run(IJob job)
        throws JobServiceException {

        AsynchReply reply = null;

        // When stopped or suspended, the job is neither registered nor run, and null is returned.
        // The check and the registration share the map's lock, so stop() and suspend() either see
        // the job or make this check fail.
        synchronized(m_active) {
            if (!isRunning()) {
                return reply;
            }
            // adding a job to the registry
            m_active.put(job.getID(), job);
        }

        try {
            reply = job.run();
        } catch (Throwable e) {
            SDSLogger.getLogger(JSCategory.TRACE).debug("Throwable Error executing Job with EventID [" + job.getID() + "].");
            SDSLogger.getLogger(JSCategory.RUNTIME).debug(e);

            // cannot push a throwable so convert to an I18NCode
            if (e instanceof JobServiceException) {
                throw (JobServiceException)e;
            } else {
                throw new JobServiceException(I18NCode.JS_EXECUTE_ERROR, e);
            }
        } finally {
            synchronized(m_active) {
                // remove the job from the active map after execution and wake a waiting suspend()
                m_active.remove(job.getID());
                // Wakes a thread blocked in suspend(), which then rechecks whether the map is
                // empty.
                m_active.notify();
            }
        }

        return reply;
    }

    /**
     * Cancel the job with the specified EventID
     *
     * @param jobId The Event Id of this job
     * @param userName userCancelling the job.
     */
    public void cancel(String jobId, String userName) {
        try {
            // Removing before cancelling means a later stop() will not cancel this job again; an
            // unknown ID does nothing.
            IJob job = (IJob)m_active.remove(jobId);
            if (job != null) {
                job.cancel(userName);
            }
        } finally {
            m_active.remove(jobId);
        }
    }

    public void start() {
        setRunning(true);
    }

    /**
     * Stop the Job Run Manager.  This will call cancel on all running jobs in no particular order and cause this class to enter stop mode.
     */
    public void stop() {
        // Clearing the running flag first makes run() refuse new jobs while existing ones are
        // cancelled.
        setRunning(false);
        synchronized(m_active) {

            Iterator iter = m_active.values().iterator();
            while (iter.hasNext()) {

                try {
                    IJob job = (IJob)iter.next();
                    // A failing cancel is swallowed so the remaining jobs still get cancelled.
                    job.cancel(null); // this is a shutdown don't care what user
                } catch (Throwable t) {
                    // don't really care
                    t.printStackTrace();
                }
            }

            m_active.clear();
        }
    }

    public void suspend() {
        setRunning(false);
        synchronized(m_active) {
            while (!m_active.isEmpty()) {
                try {
                    // Interrupts are ignored, so suspend() returns only once every active job has
                    // left the map.
                    m_active.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private synchronized boolean isRunning() {
        return m_running;
    }

    private synchronized void setRunning(boolean running) {
        m_running = running;
    }
}
