// Stand-in for the task scheduling engine, which commands other services: an in-memory store that
// keeps and prints the tasks added under each ID, and refuses a second add for the same ID.
package com.norbevia.jsmcommon.tse;

import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TaskPersistLayer {
	private static final TaskPersistLayer m_instance = new TaskPersistLayer();
	private final Map m_tasks = new HashMap();

	public static TaskPersistLayer getInstance() {
		return m_instance;
	}

	public synchronized void addTasks(TaskID id, SequenceSpec[] specs) throws TaskPersistLayerException {
		if( m_tasks.containsKey( id ) )
			throw new TaskPersistLayerException( I18NCode.TSE_TASK_EXISTS, new Object[] { id } );
		m_tasks.put( id, specs );
		for( int i = 0; i < specs.length; i++ )
			System.out.println( "tse " + id + " #" + i + ": " + describe( specs[i] ) );
	}

	public synchronized SequenceSpec[] getTasks(TaskID id) {
		return (SequenceSpec[])m_tasks.get( id );
	}

	private static String describe(SequenceSpec spec) {
		if( spec == null )
			return "no task";
		BiBusRunSpec run = spec.getRunSpec();
		StringBuilder text = new StringBuilder( spec.getSequence() == SequenceSpec.SEQ_NEW ? "NEW" : "SAME" );
		text.append( " stopOnError=" ).append( spec.getStopOnError() ).append( ' ' ).append( run.searchPath );
		for( int i = 0; run.parameters != null && i < run.parameters.length; i++ ) {
			ParameterValue p = run.parameters[i];
			text.append( ' ' ).append( p.getName() ).append( '=' ).append( p.getValue() );
		}
		if( run.loadFault != null )
			text.append( " load fault: " ).append(
				I18NUtil.getMessage( run.loadFault.getFaultyLoadErrorCode(), run.loadFault.getFaultyLoadErrorParams(), Locale.getDefault() ) );
		return text.toString();
	}
}
