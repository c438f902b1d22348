// Stand-in for the shared library's listener to an asynchronous conversation.
package com.norbevia.jsmcommon.soap.util;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.AsynchReplyStatusEnum;

public interface AsyncConversationStatusListener {
	void updateConversationStatus(AsynchReply reply, AsynchReplyStatusEnum status);

	void onConversationCancel();
}
