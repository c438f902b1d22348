// Stand-in for the shared library's port of a service that runs objects asynchronously.
package com.norbevia.jsmcommon.soap.client.ports;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchRequest;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;

public interface ServiceAPI {
	AsynchReply run(SearchPathSingleObject path, ParameterValue[] parameters, Option[] options) throws SDKClientException, EMFSecurityException;

	AsynchReply wait(AsynchRequest request) throws SDKClientException, EMFSecurityException;

	void release(AsynchRequest request) throws SDKClientException, EMFSecurityException;

	void close();
}
