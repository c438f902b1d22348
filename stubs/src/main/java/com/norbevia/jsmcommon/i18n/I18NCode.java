// Stand-in for the shared library's message code: a key in a named resource bundle.
package com.norbevia.jsmcommon.i18n;

public class I18NCode {
	private static final String BUNDLE = "com.norbevia.jsmcommon.i18n.messages";

	public static final I18NCode JS_SUBMIT_ERROR = new I18NCode( "JS_SUBMIT_ERROR", BUNDLE );
	public static final I18NCode JS_EXECUTE_ERROR = new I18NCode( "JS_EXECUTE_ERROR", BUNDLE );
	public static final I18NCode JS_MULTIPLE_JOBS = new I18NCode( "JS_MULTIPLE_JOBS", BUNDLE );
	public static final I18NCode JS_NO_HISTORY_PATH = new I18NCode( "JS_NO_HISTORY_PATH", BUNDLE );
	public static final I18NCode PERST_UNABLE_RETRIEVE_JOB_CM = new I18NCode( "PERST_UNABLE_RETRIEVE_JOB_CM", BUNDLE );
	public static final I18NCode MSG_JOB_STEP_PURGED = new I18NCode( "MSG_JOB_STEP_PURGED", BUNDLE );
	public static final I18NCode MSG_JOB_WAS_CANCELLED_BY_USER_X = new I18NCode( "MSG_JOB_WAS_CANCELLED_BY_USER_X", BUNDLE );
	public static final I18NCode MSG_CANCELLED_JOB = new I18NCode( "MSG_CANCELLED_JOB", BUNDLE );
	public static final I18NCode MSG_ERROR_ADD_HISTORY_DETAIL = new I18NCode( "MSG_ERROR_ADD_HISTORY_DETAIL", BUNDLE );
	public static final I18NCode CM_BAD_SEARCH_PATH = new I18NCode( "CM_BAD_SEARCH_PATH", BUNDLE );
	public static final I18NCode CM_NO_PARENT = new I18NCode( "CM_NO_PARENT", BUNDLE );
	public static final I18NCode CM_NO_PERMISSION = new I18NCode( "CM_NO_PERMISSION", BUNDLE );
	public static final I18NCode CM_BAD_CONTENT = new I18NCode( "CM_BAD_CONTENT", BUNDLE );
	public static final I18NCode MONITOR_NO_CONVERSATION = new I18NCode( "MONITOR_NO_CONVERSATION", BUNDLE );
	public static final I18NCode PORT_CLOSED = new I18NCode( "PORT_CLOSED", BUNDLE );
	public static final I18NCode RECURSIVE_JOB = new I18NCode( "RECURSIVE_JOB", BUNDLE );
	public static final I18NCode TSE_TASK_EXISTS = new I18NCode( "TSE_TASK_EXISTS", BUNDLE );
	public static final I18NCode NO_USER = new I18NCode( "NO_USER", BUNDLE );
	public static final I18NCode UNSUPPORTED_OPERATION = new I18NCode( "UNSUPPORTED_OPERATION", BUNDLE );

	private final String m_key;
	private final String m_bundle;

	public I18NCode(String key, String bundle) {
		m_key = key;
		m_bundle = bundle;
	}

	public String getKey() {
		return m_key;
	}

	public String getBundle() {
		return m_bundle;
	}
}
