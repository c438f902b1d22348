// Stand-in for the shared library's mapping of a conversation's status to an event status.
package com.norbevia.jsmcommon.event;

import com.norbevia.developer.schemas.bibus._3.AsynchReplyStatusEnum;

public class EventStatusUtil {
	public static EventStatus getEventStatus(AsynchReplyStatusEnum status) {
		return status == AsynchReplyStatusEnum.conversationComplete ? EventStatus.SUCCEEDED : EventStatus.EXECUTING;
	}
}
