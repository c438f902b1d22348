// Stand-in for the shared library's envelope and header helpers.
package com.norbevia.jsmcommon.util;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.pogo.pdk.BIBusEnvelope;

public class BiBusUtilities {
	public static String getOperation(BIBusEnvelope envelope) {
		return envelope == null ? null : envelope.getOperation();
	}

	public static BiBusHeader getDeepCopy(BiBusHeader header) {
		if( header == null )
			return null;
		BiBusHeader copy = new BiBusHeader();
		copy.setUserName( header.getUserName() );
		copy.setTenantID( header.getTenantID() );
		copy.setProductLocale( header.getProductLocale() );
		copy.setTrackingID( header.getTrackingID() );
		return copy;
	}
}
