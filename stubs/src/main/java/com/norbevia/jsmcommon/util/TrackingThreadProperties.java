// Stand-in for the shared library's tracking: the request header's tracking ID on the thread.
package com.norbevia.jsmcommon.util;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;

public class TrackingThreadProperties {
	public static void setThreadTrackingProperties(BiBusHeader header) {
		if( header != null && header.getTrackingID() != null )
			ThreadProperties.setProperty( "trackingID", header.getTrackingID() );
	}
}
