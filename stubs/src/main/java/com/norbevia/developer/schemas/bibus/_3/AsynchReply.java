// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class AsynchReply {
	private AsynchReplyStatusEnum m_status;
	private AsynchDetail[] m_details;
	private AsynchRequest m_primaryRequest;

	public AsynchReplyStatusEnum getStatus() {
		return m_status;
	}

	public void setStatus(AsynchReplyStatusEnum status) {
		m_status = status;
	}

	public AsynchDetail[] getDetails() {
		return m_details;
	}

	public void setDetails(AsynchDetail[] details) {
		m_details = details;
	}

	public AsynchRequest getPrimaryRequest() {
		return m_primaryRequest;
	}

	public void setPrimaryRequest(AsynchRequest primaryRequest) {
		m_primaryRequest = primaryRequest;
	}
}
