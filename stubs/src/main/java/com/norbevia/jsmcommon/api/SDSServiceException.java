// Stand-in for the shared library's service exception.
package com.norbevia.jsmcommon.api;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.LocalizableException;

public class SDSServiceException extends LocalizableException {
	public SDSServiceException(I18NCode code) {
		super( code, null, null );
	}

	public SDSServiceException(I18NCode code, Object[] params) {
		super( code, params, null );
	}

	public SDSServiceException(I18NCode code, Throwable cause) {
		super( code, null, cause );
	}

	public SDSServiceException(I18NCode code, Object[] params, Throwable cause) {
		super( code, params, cause );
	}
}
