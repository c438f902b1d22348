// Stand-in for the shared library's version information, read from a component's jar manifest.
package com.norbevia.jsmcommon.version;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public abstract class VersionInfo implements IVersionInfo {
	private static final Attributes.Name BUILD_DATE = new Attributes.Name( "Build-Date" );

	protected abstract JarFile initialise();

	/** The class path entry with that file name, else the name itself. */
	protected String searchClassLoader(String jarName) {
		String[] entries = System.getProperty( "java.class.path" ).split( File.pathSeparator );
		for( int i = 0; i < entries.length; i++ ) {
			if( new File( entries[i] ).getName().equals( jarName ) )
				return entries[i];
		}
		return jarName;
	}

	public String getManifestValue(String section, Attributes.Name attr) {
		JarFile jar = initialise();
		if( jar == null )
			return null;
		try {
			Manifest manifest = jar.getManifest();
			Attributes attributes = manifest == null ? null : manifest.getAttributes( section );
			return attributes == null ? null : attributes.getValue( attr );
		} catch( IOException e ) {
			return null;
		} finally {
			try {
				jar.close();
			} catch( IOException e ) {
			}
		}
	}

	public String getBuildDate(String section) {
		return getManifestValue( section, BUILD_DATE );
	}

	public int getBuildComposite(String version, BuildComposite bc) {
		if( version == null )
			return 0;
		String[] parts = version.split( "[.-]" );
		return bc.ordinal() < parts.length ? Integer.parseInt( parts[bc.ordinal()] ) : 0;
	}
}
