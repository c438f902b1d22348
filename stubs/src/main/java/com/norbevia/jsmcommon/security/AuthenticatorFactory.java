// Stand-in for the shared library's authenticator factory: a permission is granted when it is among
// the object's permissions, as the content manager answers them for the caller.
package com.norbevia.jsmcommon.security;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.NmtokenArrayProp;

import java.util.Arrays;

public class AuthenticatorFactory {
	private static final IAuthenticator m_instance = new IAuthenticator() {
		public boolean hasPermission(BaseClass object, String permission) {
			return hasPermission( object.getPermissions(), permission );
		}

		public boolean hasPermission(NmtokenArrayProp permissions, String permission) {
			return permissions != null && permissions.getValue() != null && Arrays.asList( permissions.getValue() ).contains( permission );
		}

		public String getTenantID(BiBusHeader header) {
			return header.getTenantID();
		}
	};

	public static IAuthenticator getInstance() {
		return m_instance;
	}
}
