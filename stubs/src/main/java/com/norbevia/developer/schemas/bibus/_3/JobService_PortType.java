// Stand-in for the SDK's job service port type: the operations JobServiceBinding implements.
package com.norbevia.developer.schemas.bibus._3;

import java.rmi.RemoteException;

public interface JobService_PortType {
	AsynchReply run(SearchPathSingleObject objectPath, ParameterValue[] parameterValues, Option[] options) throws RemoteException;

	void cancel(AsynchRequest conversation) throws RemoteException;

	void release(AsynchRequest conversation) throws RemoteException;

	AsynchReply runSpecification(AsynchSpecification spec, ParameterValue[] parameterValues, Option[] options) throws RemoteException;

	AsynchReply wait(AsynchRequest input, ParameterValue[] parameterValues, Option[] options) throws RemoteException;
}
