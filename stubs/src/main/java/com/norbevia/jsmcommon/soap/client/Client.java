// Stand-in for the shared library's service clients: each call gives a new port onto the one
// in-memory content manager or monitor service.
package com.norbevia.jsmcommon.soap.client;

import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.client.ports.MonitorServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

public class Client {
	private static final Client m_instance = new Client();

	public static Client instance() {
		return m_instance;
	}

	public ContentManagerServiceClientPort getContentManagerServiceClient(JobBiBusHeaders headers) {
		return new ContentManagerServiceClientPort();
	}

	public MonitorServiceClientPort getMonitorServiceClient(JobBiBusHeaders headers) {
		return new MonitorServiceClientPort();
	}
}
