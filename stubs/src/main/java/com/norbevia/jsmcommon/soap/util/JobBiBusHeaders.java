// Stand-in for the shared library's holder of a request's header.
package com.norbevia.jsmcommon.soap.util;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;

import java.util.Locale;

public class JobBiBusHeaders {
	private final BiBusHeader m_header;

	public JobBiBusHeaders(BiBusHeader header) {
		m_header = header;
	}

	public BiBusHeader getBiBusHeader() {
		return m_header;
	}

	/** The header's product locale, or the default locale when it names none. */
	public Locale getProductLocale() {
		String locale = m_header == null ? null : m_header.getProductLocale();
		return locale == null ? Locale.getDefault() : Locale.forLanguageTag( locale );
	}
}
