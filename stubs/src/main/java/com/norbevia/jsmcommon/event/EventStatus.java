// Stand-in for the shared library's event status.
package com.norbevia.jsmcommon.event;

public enum EventStatus {
	PENDING, EXECUTING, SUCCEEDED, FAILED, CANCELLED, PURGED;

	public boolean isEqualTo(EventStatus other) {
		return this == other;
	}
}
