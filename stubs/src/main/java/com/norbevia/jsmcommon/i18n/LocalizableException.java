// Stand-in for the shared library's exception that carries a message code and its parameters.
package com.norbevia.jsmcommon.i18n;

import java.util.Locale;

public class LocalizableException extends Exception {
	private final I18NCode m_code;
	private final Object[] m_params;

	public LocalizableException(I18NCode code, Object[] params, Throwable cause) {
		super( code.getKey(), cause );
		m_code = code;
		m_params = params;
	}

	public I18NCode getI18NCode() {
		return m_code;
	}

	public Object[] getParams() {
		return m_params;
	}

	public String getLocalizedMessage(Locale locale) {
		return I18NUtil.getMessage( m_code, m_params, locale );
	}

	public String getMessage() {
		return getLocalizedMessage( Locale.getDefault() );
	}
}
