// Stand-in for the task scheduling engine's command attached to a task.
package com.norbevia.jsmcommon.tse.run.commands;

public abstract class CmdSpec {
}
