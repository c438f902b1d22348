// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class HistoryDetail extends BaseHistoryDetail {
	private DateTimeProp m_detailTime;
	private StringProp m_detail;
	private SeverityEnumProp m_severity;

	public DateTimeProp getDetailTime() {
		return m_detailTime;
	}

	public void setDetailTime(DateTimeProp detailTime) {
		m_detailTime = detailTime;
	}

	public StringProp getDetail() {
		return m_detail;
	}

	public void setDetail(StringProp detail) {
		m_detail = detail;
	}

	public SeverityEnumProp getSeverity() {
		return m_severity;
	}

	public void setSeverity(SeverityEnumProp severity) {
		m_severity = severity;
	}
}
