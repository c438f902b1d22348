// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class JobDefinition extends BaseClass {
	private StringProp m_sequencing;
	private OptionArrayProp m_options;
	private ParameterValueArrayProp m_parameters;

	public StringProp getSequencing() {
		return m_sequencing;
	}

	public void setSequencing(StringProp sequencing) {
		m_sequencing = sequencing;
	}

	public OptionArrayProp getOptions() {
		return m_options;
	}

	public void setOptions(OptionArrayProp options) {
		m_options = options;
	}

	public ParameterValueArrayProp getParameters() {
		return m_parameters;
	}

	public void setParameters(ParameterValueArrayProp parameters) {
		m_parameters = parameters;
	}
}
