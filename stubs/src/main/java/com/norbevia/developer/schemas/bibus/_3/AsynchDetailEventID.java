// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class AsynchDetailEventID extends AsynchDetail {
	private String m_eventID;

	public String getEventID() {
		return m_eventID;
	}

	public void setEventID(String eventID) {
		m_eventID = eventID;
	}
}
