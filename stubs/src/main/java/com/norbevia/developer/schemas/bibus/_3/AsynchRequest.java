// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class AsynchRequest {
	private ParameterValue[] m_parameters;
	private Option[] m_options;

	public ParameterValue[] getParameters() {
		return m_parameters;
	}

	public void setParameters(ParameterValue[] parameters) {
		m_parameters = parameters;
	}

	public Option[] getOptions() {
		return m_options;
	}

	public void setOptions(Option[] options) {
		m_options = options;
	}
}
