// Stand-in for the shared library's authenticator.
package com.norbevia.jsmcommon.security;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.NmtokenArrayProp;

public interface IAuthenticator {
	boolean hasPermission(BaseClass object, String permission);

	boolean hasPermission(NmtokenArrayProp permissions, String permission);

	String getTenantID(BiBusHeader header);
}
