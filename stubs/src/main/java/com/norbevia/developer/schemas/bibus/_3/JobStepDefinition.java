// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class JobStepDefinition extends BaseClass {
	private BaseClassArrayProp m_stepObject;
	private OptionArrayProp m_options;
	private ParameterValueArrayProp m_parameters;
	private int m_displaySequence;

	public BaseClassArrayProp getStepObject() {
		return m_stepObject;
	}

	public void setStepObject(BaseClassArrayProp stepObject) {
		m_stepObject = stepObject;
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

	public int getDisplaySequence() {
		return m_displaySequence;
	}

	public void setDisplaySequence(int displaySequence) {
		m_displaySequence = displaySequence;
	}
}
