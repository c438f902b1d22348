package com.norbevia.js.api;

import com.norbevia.jsmcommon.api.SDSServiceException;
import com.norbevia.jsmcommon.i18n.I18NCode;

/**
 * Job service failure that carries a localizable message code. Every constructor passes its
 * arguments unchanged to SDSServiceException, so message lookup and nesting behave exactly as in
 * the superclass.
 */
public class JobServiceException extends SDSServiceException {
	/**
	 * Constructs a new JobServiceException with a message code
	 * 
	 * @param key the message key for this constructor
	 */
	public JobServiceException(I18NCode key) {
		super(key);
	}
	/**
	 * Constructs a new JobServiceException with a message code and array of parameters
	 * 
	 * @param key the message key for this constructor
	 * @param parameters the message parameters for this constructor
	 */
	public JobServiceException(I18NCode key, Object[] parameters) {
		super(key,parameters);
	}
	/**
	 * Constructs a new JobServiceException with a message code and nested exception
	 * 
	 * @param key the message key for this constructor
	 * @param exception the nested exception for this constructor
	 */
	public JobServiceException(I18NCode key, Throwable exception) {
		super(key,exception);
	}
	/**
	 * Constructs a new JobServiceException with a message code, array of parameters, and nested exception
	 * 
	 * @param key the message key for this constructor
	 * @param parameters the message parameters for this constructor
	 * @param exception the nested exception for this constructor
	 */
	public JobServiceException(I18NCode key, Object[] parameters, Throwable exception) {
		super(key, parameters, exception);
	}


}
