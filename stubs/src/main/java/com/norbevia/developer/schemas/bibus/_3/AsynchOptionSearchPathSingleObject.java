// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class AsynchOptionSearchPathSingleObject extends AsynchOption {
	private SearchPathSingleObject m_value;

	public SearchPathSingleObject getValue() {
		return m_value;
	}

	public void setValue(SearchPathSingleObject value) {
		m_value = value;
	}
}
