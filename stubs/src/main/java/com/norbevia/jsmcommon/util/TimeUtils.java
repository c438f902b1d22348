// Stand-in for the shared library's time helper.
package com.norbevia.jsmcommon.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	public static Calendar dateToUTCJavaCalendar(Date date) {
		Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );
		calendar.setTime( date );
		return calendar;
	}
}
