// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class QueryRequest {
	private String m_search;
	private PropEnum[] m_properties;
	private Sort[] m_sortBy;

	public String getSearch() {
		return m_search;
	}

	public void setSearch(String search) {
		m_search = search;
	}

	public PropEnum[] getProperties() {
		return m_properties;
	}

	public void setProperties(PropEnum[] properties) {
		m_properties = properties;
	}

	public Sort[] getSortBy() {
		return m_sortBy;
	}

	public void setSortBy(Sort[] sortBy) {
		m_sortBy = sortBy;
	}
}
