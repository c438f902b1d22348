// Stand-in for the shared library's recursion test. The runContext option is the chain of event IDs,
// outermost first, the last this run's; it remembers which store ID each event ran and refuses a run
// whose store ID an earlier event of its chain ran.
package com.norbevia.jsmcommon.util;

import com.norbevia.developer.schemas.bibus._3.AsynchOptionEnum;
import com.norbevia.developer.schemas.bibus._3.AsynchOptionStringArray;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.StoreID;
import com.norbevia.jsmcommon.api.SDSServiceException;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

import java.util.HashMap;
import java.util.Map;

public class RecursionDetector {
	private static final Map m_storeIDByEvent = new HashMap();

	public static synchronized void testForRecursion(StoreID storeID, Option[] options, JobBiBusHeaders headers)
		throws SDSServiceException, SDKClientException, EMFSecurityException {
		AsynchOptionStringArray context = (AsynchOptionStringArray)OptionUtils.findFirstOptionWithNameEnum( options, AsynchOptionEnum.runContext );
		if( context == null || context.getValue() == null || context.getValue().length == 0 )
			return;
		String[] chain = context.getValue();
		for( int i = 0; i < chain.length - 1; i++ ) {
			if( storeID.get_value().equals( m_storeIDByEvent.get( chain[i] ) ) )
				throw new SDSServiceException( I18NCode.RECURSIVE_JOB, new Object[] { storeID.get_value() } );
		}
		m_storeIDByEvent.put( chain[chain.length - 1], storeID.get_value() );
	}
}
