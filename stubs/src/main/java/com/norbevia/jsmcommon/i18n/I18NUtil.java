// Stand-in for the shared library's message lookup: the code's text from its bundle, formatted.
package com.norbevia.jsmcommon.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class I18NUtil {
	public static String getMessage(I18NCode code, Locale locale) {
		return getMessage( code, null, locale );
	}

	public static String getMessage(I18NCode code, Object[] params, Locale locale) {
		String text = ResourceBundle.getBundle( code.getBundle(), locale ).getString( code.getKey() );
		if( params == null )
			return text;
		return new MessageFormat( text, locale ).format( params );
	}
}
