// Stand-in for the shared library's port base.
package com.norbevia.jsmcommon.soap.client.ports;

public interface IClientBase {
	void close();

	/** The next request alone is sent trusted, signed by the named component. */
	void signNextRequest(String signer);

	String getPortName();
}
