// Stand-in for the task scheduling engine's run specification of one task.
package com.norbevia.jsmcommon.tse;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.jsmcommon.tse.run.commands.CmdSpec;

public class BiBusRunSpec {
	public BiBusHeader header;
	public Option[] options;
	public ParameterValue[] parameters;
	public String searchPath;
	public String taskStoreID;
	public String tenantID;
	public String serverGroup;
	public String serviceName;
	public boolean authenticated;
	public LoadFaultBean loadFault;
	public CmdSpec[] runCommands;

	public BiBusRunSpec(BiBusHeader header) {
		this.header = header;
	}
}
