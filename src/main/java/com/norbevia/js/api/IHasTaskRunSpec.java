package com.norbevia.js.api;

import com.norbevia.jsmcommon.tse.BiBusRunSpec;

/** 
 * Implemented by jobs that require feeding into the TSE
 *
 */
public interface IHasTaskRunSpec {
	/**
	 * Creates {@link BiBusRunSpec} and gives result back to TSE
	 * 
	 * @return the run specification for the task
	 */
	public BiBusRunSpec createTaskRunSpec();
}
