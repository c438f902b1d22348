// Stand-in for the task scheduling engine's place of a task: in a new sequence or the same one.
package com.norbevia.jsmcommon.tse;

public class SequenceSpec {
	public static final int SEQ_NEW = 0;
	public static final int SEQ_SAME = 1;

	private final int m_sequence;
	private final BiBusRunSpec m_runSpec;
	private Boolean m_stopOnError;

	public SequenceSpec(int sequence, BiBusRunSpec runSpec) {
		m_sequence = sequence;
		m_runSpec = runSpec;
	}

	public int getSequence() {
		return m_sequence;
	}

	public BiBusRunSpec getRunSpec() {
		return m_runSpec;
	}

	/** null when it is left to the engine's default. */
	public Boolean getStopOnError() {
		return m_stopOnError;
	}

	public void setStopOnError(boolean stopOnError) {
		m_stopOnError = Boolean.valueOf( stopOnError );
	}
}
