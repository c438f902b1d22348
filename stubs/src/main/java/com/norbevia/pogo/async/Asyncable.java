// Stand-in for the dispatcher's interface of handlers whose requests run asynchronously.
package com.norbevia.pogo.async;

import com.norbevia.pogo.pdk.MessageContext;

public interface Asyncable {
	AsyncService getAsyncRequest(MessageContext mc);
}
