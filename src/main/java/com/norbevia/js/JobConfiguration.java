/*
 * Holds the job service's deployment settings in one shared instance whose map is seeded with the
 * service descriptor paths and the service name.
 */
package com.norbevia.js;

import com.norbevia.jsmcommon.soap.service.IServiceConfiguration;

import java.util.HashMap;
import java.util.Map;

public class JobConfiguration implements IServiceConfiguration {
	private static final String wsddfile = "/com/norbevia/js/service/jobdeploy.wsdd";
	private static final String wsddClientFile = "/com/norbevia/jsmcommon/soap/sdsClientDeploy.wsdd";
	private static final String serviceName = "jobService";
	/**
	 * Static, but created and filled by the constructor, which runs once for m_instance.
	 */
	private static Map properties;
	private final static JobConfiguration m_instance = new JobConfiguration();
	
	private JobConfiguration(){
		properties = new HashMap();
		properties.put("wsdd.file",wsddfile);
		properties.put("wsdd.client.file",wsddClientFile);
		properties.put("service.name",serviceName);
	}

	public static JobConfiguration getInstance(){
		return m_instance;
	}
	public Object getProperty(Object key) {
		return properties.get(key);
	}

	/**
	 * Writes go to the shared map, so every later getProperty caller sees them.
	 */
	public void setProperty(Object key, Object value) {
		properties.put(key,value);
	}
}
