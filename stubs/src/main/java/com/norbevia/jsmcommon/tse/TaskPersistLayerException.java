// Stand-in for the task scheduling engine's refusal of tasks.
package com.norbevia.jsmcommon.tse;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.LocalizableException;

public class TaskPersistLayerException extends LocalizableException {
	public TaskPersistLayerException(I18NCode code, Object[] params) {
		super( code, params, null );
	}
}
