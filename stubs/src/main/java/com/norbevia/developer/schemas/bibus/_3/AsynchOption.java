// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public abstract class AsynchOption extends Option {
	private AsynchOptionEnum m_name;

	public AsynchOptionEnum getName() {
		return m_name;
	}

	public void setName(AsynchOptionEnum name) {
		m_name = name;
	}
}
