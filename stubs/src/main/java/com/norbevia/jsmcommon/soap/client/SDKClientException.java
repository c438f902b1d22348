// Stand-in for the shared library's exception of a failed service call.
package com.norbevia.jsmcommon.soap.client;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.LocalizableException;

public class SDKClientException extends LocalizableException {
	public SDKClientException(I18NCode code, Object[] params) {
		super( code, params, null );
	}
}
