package com.norbevia.js.i18n;

import com.norbevia.jsmcommon.i18n.I18NCode;

/**
* Localizable messages for Job Service (Server-side).
*
*/
public class JobI18NCode {
	private JobI18NCode() {
		// no instances of this class.
	}

	/**
	 * Each message key matches its field name; keep the two in step when adding codes.
	 */
	public final static I18NCode MSG_JOB_GENERAL_ERROR = new I18NCode("MSG_JOB_GENERAL_ERROR", "Server");

	public final static I18NCode MSG_JOB_MISSING_STEP_OBJECT = new I18NCode("MSG_JOB_MISSING_STEP_OBJECT", "Server");

	public final static I18NCode MSG_JOB_NO_STEP_OBJECTS = new I18NCode("MSG_JOB_NO_STEP_OBJECTS", "Server");
}
