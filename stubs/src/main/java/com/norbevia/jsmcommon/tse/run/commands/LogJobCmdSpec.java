// Stand-in for the task scheduling engine's command that logs a task as part of a job.
package com.norbevia.jsmcommon.tse.run.commands;

public class LogJobCmdSpec extends CmdSpec {
}
