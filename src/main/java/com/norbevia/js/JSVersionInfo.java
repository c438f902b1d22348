/*
 * Supplies version details for the job component by reading its jar manifest, and exposes one
 * shared instance plus the major build number.
 */
package com.norbevia.js;

import com.norbevia.jsmcommon.version.BuildComposite;
import com.norbevia.jsmcommon.version.IVersionInfo;
import com.norbevia.jsmcommon.version.VersionInfo;

import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class JSVersionInfo extends VersionInfo {
	
	private static IVersionInfo m_instance = new JSVersionInfo();
	/**
	 * Static initializers run in textual order, so this null assignment runs after the m_instance
	 * constructor has set the field, leaving it null until getBuild first rebuilds the instance.
	 */
	public static Integer mBuildInteger = null;
	public static final String COMPONENT_ID = "JS";
	private static final String COMPONENT = "com/norbevia/js";
	private static final String JAR_FILE = "jobs.jar";
	
	private JSVersionInfo() {
		mBuildInteger = new Integer(getBuildComposite(BuildComposite.MAJOR_VERSION));
	}

	static public IVersionInfo instance() {
		return m_instance;
	}

	public static Integer getBuild() {
		if (null == mBuildInteger) {
			m_instance = new JSVersionInfo();
		}
		return mBuildInteger;
	}

	protected JarFile initialise() {
		String jarPath = searchClassLoader(JAR_FILE);
		JarFile jar = null;
		try {
			jar = new JarFile(jarPath);
		} catch (IOException ex) {
			//Error in opening the jar
		}
		// Null is returned when the jar cannot be opened.
		return jar;
	}

	public String getManifestValue(Attributes.Name attr) {
		return super.getManifestValue(COMPONENT, attr);
	}

	public String getBuildDate() {
		return super.getBuildDate(COMPONENT);
	}

	public int getBuildComposite(BuildComposite bc) {
		// The superclass derives the requested part from the manifest's Implementation-Version
		// string.
		String buildNumber = getManifestValue(Attributes.Name.IMPLEMENTATION_VERSION);
		
		return super.getBuildComposite(buildNumber, bc);
	}
}
