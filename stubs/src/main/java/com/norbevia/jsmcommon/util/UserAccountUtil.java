// Stand-in for the shared library's account lookup: the user the request header names.
package com.norbevia.jsmcommon.util;

import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

public class UserAccountUtil {
	private final JobBiBusHeaders m_headers;

	public UserAccountUtil(JobBiBusHeaders headers) {
		m_headers = headers;
	}

	public String getUserName() {
		return m_headers.getBiBusHeader().getUserName();
	}
}
