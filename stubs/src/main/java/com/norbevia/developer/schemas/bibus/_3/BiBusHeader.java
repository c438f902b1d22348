// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public class BiBusHeader {
	private String m_userName;
	private String m_tenantID;
	private String m_productLocale;
	private String m_trackingID;

	public String getUserName() {
		return m_userName;
	}

	public void setUserName(String userName) {
		m_userName = userName;
	}

	public String getTenantID() {
		return m_tenantID;
	}

	public void setTenantID(String tenantID) {
		m_tenantID = tenantID;
	}

	public String getProductLocale() {
		return m_productLocale;
	}

	public void setProductLocale(String productLocale) {
		m_productLocale = productLocale;
	}

	public String getTrackingID() {
		return m_trackingID;
	}

	public void setTrackingID(String trackingID) {
		m_trackingID = trackingID;
	}
}
