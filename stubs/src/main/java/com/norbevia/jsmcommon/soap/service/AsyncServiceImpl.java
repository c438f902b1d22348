// Stand-in for the shared library's asynchronous request of a service, with thresholds that the
// dispatcher's settings may set.
package com.norbevia.jsmcommon.soap.service;

import com.norbevia.jsmcommon.logging.SDSCategory;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.pogo.async.AsyncService;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.MessageContext;

public abstract class AsyncServiceImpl extends AsyncService {
	private final SDSCategory m_category;

	protected AsyncServiceImpl(BasicHandler handler, SDSCategory category, MessageContext mc) {
		super( handler, mc );
		m_category = category;
	}

	/** The seconds set under key in the dispatcher's settings, else the default. */
	protected int calculateThreshold(int defaultSeconds, String key) {
		String value = CRNProperties.getInstance().getSettings().getProperty( key );
		int seconds = value == null ? defaultSeconds : Integer.parseInt( value.trim() );
		SDSLogger.getLogger( m_category ).debug( key + " = " + seconds + "s" );
		return seconds;
	}
}
