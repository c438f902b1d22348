// Stand-in for the shared library's API exception: a localizable error on its way to the caller.
package com.norbevia.jsmcommon.api;

import com.norbevia.jsmcommon.i18n.LocalizableException;

public class APIException extends Exception {
	public APIException(LocalizableException cause) {
		super( cause.getMessage(), cause );
	}
}
