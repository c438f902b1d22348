package com.norbevia.js.api;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.jsmcommon.event.EventStatus;

/**
 * A unit of work the job service loads, runs and can cancel; getID returns the event id that
 * identifies it.
 */
public interface IJob {
	/**
	 * The actual code execution of the business deliverable in question, if any
	 * @return An AsynchReply
	 * 
	 */
	public AsynchReply run() throws JobServiceException;
	/**
	 * To perform any initialization
	 * 
	 */
	public void loadJob() throws JobServiceException;
	/**
	 * To cancel running execution of the business deliverable in question
	 * 
	 */
	public void cancel(String user);
	/**
	 * To return the id of the deliverable, which is the event id
	 *
	 */
	public String getID();
	/**
	 * To get status of this job
	 * 
	 */
	public EventStatus getStatus();
}
