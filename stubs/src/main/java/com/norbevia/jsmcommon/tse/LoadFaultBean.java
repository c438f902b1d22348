// Stand-in for the task scheduling engine's record of a task that failed to load.
package com.norbevia.jsmcommon.tse;

import com.norbevia.jsmcommon.i18n.I18NCode;

public class LoadFaultBean {
	private I18NCode m_code;
	private Object[] m_params;

	public I18NCode getFaultyLoadErrorCode() {
		return m_code;
	}

	public void setFaultyLoadErrorCode(I18NCode code) {
		m_code = code;
	}

	public Object[] getFaultyLoadErrorParams() {
		return m_params;
	}

	public void setFaultyLoadErrorParams(Object[] params) {
		m_params = params;
	}
}
