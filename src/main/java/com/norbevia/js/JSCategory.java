/*
 * Defines four fixed logging categories for the job service, each tied to the job component's
 * version information; the constructor is private, so these constants are the only instances.
 */
package com.norbevia.js;

import com.norbevia.jsmcommon.logging.SDSCategory;
import com.norbevia.jsmcommon.version.IVersionInfo;

public class JSCategory extends SDSCategory {
	public static final SDSCategory AUDIT = new JSCategory("Audit",JSVersionInfo.instance());
	public static final SDSCategory TRACE = new JSCategory("Trace",JSVersionInfo.instance());
	public static final SDSCategory PERF = new JSCategory("Perf",JSVersionInfo.instance());
	public static final SDSCategory RUNTIME = new JSCategory("Audit.RTUsage",JSVersionInfo.instance());

	private IVersionInfo m_versionInfo;

	private JSCategory(String category, IVersionInfo versionInfo) {
		super(category,versionInfo);
	}
}
