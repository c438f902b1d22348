// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class BaseClass {
	private StringProp m_searchPath;
	private StoreIDProp m_storeID;
	private NmtokenArrayProp m_permissions;

	public StringProp getSearchPath() {
		return m_searchPath;
	}

	public void setSearchPath(StringProp searchPath) {
		m_searchPath = searchPath;
	}

	public StoreIDProp getStoreID() {
		return m_storeID;
	}

	public void setStoreID(StoreIDProp storeID) {
		m_storeID = storeID;
	}

	public NmtokenArrayProp getPermissions() {
		return m_permissions;
	}

	public void setPermissions(NmtokenArrayProp permissions) {
		m_permissions = permissions;
	}
}
