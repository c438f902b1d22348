// Stand-in for the shared library's security exception.
package com.norbevia.jsmcommon.security;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;

import java.util.Locale;

public class EMFSecurityException extends Exception {
	public EMFSecurityException(I18NCode code, Object[] params) {
		super( I18NUtil.getMessage( code, params, Locale.getDefault() ) );
	}
}
