// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class QueryReply {
	private BaseClass[] m_queryResult;

	public BaseClass[] getQueryResult() {
		return m_queryResult;
	}

	public void setQueryResult(BaseClass[] queryResult) {
		m_queryResult = queryResult;
	}
}
