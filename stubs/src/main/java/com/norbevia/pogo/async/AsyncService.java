// Stand-in for the dispatcher's asynchronous request: runs the handler on a worker thread and waits
// for it at most the primary threshold, then at most the secondary threshold at a time (seconds).
package com.norbevia.pogo.async;

import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;

public abstract class AsyncService {
	private final BasicHandler m_handler;
	private final MessageContext m_mc;
	private Thread m_worker;

	protected AsyncService(BasicHandler handler, MessageContext mc) {
		m_handler = handler;
		m_mc = mc;
	}

	protected abstract int getDefaultPrimaryThreshold();

	protected abstract int getDefaultSecondaryThreshold();

	/** Starts the request; true when it ended within the primary threshold. */
	public boolean start() {
		m_worker = new Thread( new Runnable() {
			public void run() {
				try {
					m_handler.invoke( m_mc );
				} catch( Exception e ) {
					m_mc.setFault( new Fault( e.getMessage() ) );
				}
			}
		} );
		m_worker.start();
		return await( getDefaultPrimaryThreshold() );
	}

	/** True when the request ended within the secondary threshold. */
	public boolean waitSecondary() {
		return await( getDefaultSecondaryThreshold() );
	}

	private boolean await(int seconds) {
		try {
			m_worker.join( seconds * 1000L );
		} catch( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
		return !m_worker.isAlive();
	}
}
