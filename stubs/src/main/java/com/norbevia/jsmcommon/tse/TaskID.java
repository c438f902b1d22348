// Stand-in for the task scheduling engine's task ID.
package com.norbevia.jsmcommon.tse;

public class TaskID {
	private final String m_id;

	private TaskID(String id) {
		m_id = id;
	}

	public static TaskID fromEventId(String eventID) {
		return new TaskID( eventID );
	}

	public boolean equals(Object other) {
		return other instanceof TaskID && m_id.equals( ( (TaskID)other ).m_id );
	}

	public int hashCode() {
		return m_id.hashCode();
	}

	public String toString() {
		return m_id;
	}
}
