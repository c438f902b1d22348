// Stand-in for the content manager, an in-memory server shared by all its ports. It loads its objects
// from the file that the dispatcher setting cm.content names, one object a line:
// <class> <searchPath> [key=value ...], with the keys storeID, sequencing, permissions=a,b,
// displaySequence, stepObject=<searchPath>, p.<name>=<value> and continueOnError=true|false.
package com.norbevia.jsmcommon.soap.client.ports;

import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.JobDefinition;
import com.norbevia.developer.schemas.bibus._3.JobOptionBoolean;
import com.norbevia.developer.schemas.bibus._3.JobOptionEnum;
import com.norbevia.developer.schemas.bibus._3.JobStepDefinition;
import com.norbevia.developer.schemas.bibus._3.NmtokenArrayProp;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.OptionArrayProp;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.ParameterValueArrayProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.StoreID;
import com.norbevia.developer.schemas.bibus._3.StoreIDProp;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ContentManagerServiceClientPort extends ClientPort {
	private static final Map m_objects = new LinkedHashMap();
	private static final Map m_classes = new HashMap();
	private static Properties m_loadedFor = null;
	private static int m_lastID = 0;

	public ContentManagerServiceClientPort() {
		super( "contentManagerService" );
	}

	public BaseClass query(QueryRequest request) throws SDKClientException, EMFSecurityException {
		BaseClass[] found = queryMultiple( new QueryRequest[] { request } )[0].getQueryResult();
		return found.length == 0 ? null : found[0];
	}

	public QueryReply[] queryMultiple(QueryRequest[] requests) throws SDKClientException, EMFSecurityException {
		synchronized( m_objects ) {
			boolean signed = use();
			load();
			QueryReply[] replies = new QueryReply[requests.length];
			for( int i = 0; i < requests.length; i++ ) {
				replies[i] = new QueryReply();
				replies[i].setQueryResult( search( requests[i], signed ) );
			}
			return replies;
		}
	}

	/** Stores the objects as children of the parent, which needs write unless the request is signed. */
	public void add(SearchPathSingleObject parent, BaseClass[] objects, AddOptions options) throws SDKClientException, EMFSecurityException {
		synchronized( m_objects ) {
			boolean signed = use();
			load();
			BaseClass stored = (BaseClass)m_objects.get( parent.get_value() );
			if( stored == null )
				throw new SDKClientException( I18NCode.CM_NO_PARENT, new Object[] { parent.get_value() } );
			if( !signed && !AuthenticatorFactory.getInstance().hasPermission( stored, "write" ) )
				throw new EMFSecurityException( I18NCode.CM_NO_PERMISSION, new Object[] { "write", parent.get_value() } );
			for( int i = 0; i < objects.length; i++ ) {
				String name = objects[i].getClass().getSimpleName();
				String cls = Character.toLowerCase( name.charAt( 0 ) ) + name.substring( 1 );
				String id = "i" + ++m_lastID;
				store( cls, parent.get_value() + "/" + cls + "[" + m_lastID + "]", objects[i], id );
				System.out.println( "cm " + objects[i].getSearchPath().getValue() + ": " + describe( objects[i] ) );
			}
		}
	}

	private static BaseClass[] search(QueryRequest request, boolean signed) throws SDKClientException, EMFSecurityException {
		String path = request.getSearch();
		if( path == null || !path.startsWith( "/" ) )
			throw new SDKClientException( I18NCode.CM_BAD_SEARCH_PATH, new Object[] { path } );
		List found = new ArrayList();
		if( m_objects.containsKey( path ) ) {
			found.add( m_objects.get( path ) );
		} else {
			String parentPath = parent( path );
			String cls = path.substring( parentPath.length() + 1 );
			BaseClass parent = (BaseClass)m_objects.get( parentPath );
			if( parent != null && !signed && !AuthenticatorFactory.getInstance().hasPermission( parent, "read" ) )
				throw new EMFSecurityException( I18NCode.CM_NO_PERMISSION, new Object[] { "read", parentPath } );
			for( Iterator it = m_objects.keySet().iterator(); parent != null && it.hasNext(); ) {
				String child = (String)it.next();
				if( cls.equals( m_classes.get( child ) ) && parentPath.equals( parent( child ) ) )
					found.add( m_objects.get( child ) );
			}
		}
		final Sort[] sort = request.getSortBy();
		if( sort != null && sort.length > 0 ) {
			Collections.sort( found, new Comparator() {
				public int compare(Object a, Object b) {
					return sortKey( (BaseClass)a, sort[0].getPropName() ).compareTo( sortKey( (BaseClass)b, sort[0].getPropName() ) );
				}
			} );
		}
		return (BaseClass[])found.toArray( new BaseClass[found.size()] );
	}

	private static Comparable sortKey(BaseClass object, PropEnum prop) {
		if( prop == PropEnum.displaySequence )
			return Integer.valueOf( object instanceof JobStepDefinition ? ( (JobStepDefinition)object ).getDisplaySequence() : 0 );
		return object.getSearchPath().getValue();
	}

	/** The path up to its last '/' outside brackets. */
	private static String parent(String path) {
		int depth = 0;
		int last = 0;
		for( int i = 0; i < path.length(); i++ ) {
			char c = path.charAt( i );
			if( c == '[' )
				depth++;
			else if( c == ']' )
				depth--;
			else if( c == '/' && depth == 0 )
				last = i;
		}
		return path.substring( 0, last );
	}

	private static void store(String cls, String path, BaseClass object, String storeID) {
		StringProp searchPath = new StringProp();
		searchPath.setValue( path );
		object.setSearchPath( searchPath );
		StoreID id = new StoreID();
		id.set_value( storeID );
		StoreIDProp idProp = new StoreIDProp();
		idProp.setValue( id );
		object.setStoreID( idProp );
		m_objects.put( path, object );
		m_classes.put( path, cls );
	}

	/** Loads the content file again whenever the dispatcher's settings have been given anew. */
	private static void load() throws SDKClientException {
		Properties settings = CMProperties.getInstance().getSettings();
		if( settings == m_loadedFor )
			return;
		m_objects.clear();
		m_classes.clear();
		String file = settings.getProperty( "cm.content" );
		Map stepObjects = new HashMap();
		if( file != null ) {
			try {
				BufferedReader reader = new BufferedReader( new FileReader( file ) );
				try {
					for( String line = reader.readLine(); line != null; line = reader.readLine() ) {
						List words = split( line.trim() );
						if( words.size() > 1 && !line.trim().startsWith( "#" ) )
							loadObject( words, stepObjects );
					}
				} finally {
					reader.close();
				}
			} catch( IOException e ) {
				throw new SDKClientException( I18NCode.CM_BAD_CONTENT, new Object[] { file, e.getMessage() } );
			}
		}
		for( Iterator it = stepObjects.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			BaseClass target = (BaseClass)m_objects.get( entry.getValue() );
			BaseClassArrayProp stepObject = new BaseClassArrayProp();
			stepObject.setValue( target == null ? new BaseClass[0] : new BaseClass[] { target } );
			( (JobStepDefinition)entry.getKey() ).setStepObject( stepObject );
		}
		m_loadedFor = settings;
	}

	private static void loadObject(List words, Map stepObjects) {
		String cls = (String)words.get( 0 );
		BaseClass object = cls.equals( "jobDefinition" ) ? new JobDefinition() : cls.equals( "jobStepDefinition" ) ? new JobStepDefinition() : new BaseClass();
		List options = new ArrayList();
		List params = new ArrayList();
		String storeID = null;
		for( int i = 2; i < words.size(); i++ ) {
			String word = (String)words.get( i );
			String key = word.substring( 0, Math.max( word.indexOf( '=' ), 0 ) );
			String value = word.substring( word.indexOf( '=' ) + 1 );
			if( key.equals( "storeID" ) ) {
				storeID = value;
			} else if( key.equals( "permissions" ) ) {
				NmtokenArrayProp permissions = new NmtokenArrayProp();
				permissions.setValue( value.split( "," ) );
				object.setPermissions( permissions );
			} else if( key.equals( "sequencing" ) && object instanceof JobDefinition ) {
				StringProp sequencing = new StringProp();
				sequencing.setValue( value );
				( (JobDefinition)object ).setSequencing( sequencing );
			} else if( key.equals( "displaySequence" ) && object instanceof JobStepDefinition ) {
				( (JobStepDefinition)object ).setDisplaySequence( Integer.parseInt( value ) );
			} else if( key.equals( "stepObject" ) && object instanceof JobStepDefinition ) {
				stepObjects.put( object, value );
			} else if( key.equals( "continueOnError" ) ) {
				JobOptionBoolean option = new JobOptionBoolean();
				option.setName( JobOptionEnum.continueOnError );
				option.setValue( Boolean.parseBoolean( value ) );
				options.add( option );
			} else if( key.startsWith( "p." ) ) {
				ParameterValue param = new ParameterValue();
				param.setName( key.substring( 2 ) );
				param.setValue( value );
				params.add( param );
			}
		}
		OptionArrayProp optionProp = new OptionArrayProp();
		optionProp.setValue( (Option[])options.toArray( new Option[options.size()] ) );
		ParameterValueArrayProp paramProp = new ParameterValueArrayProp();
		paramProp.setValue( (ParameterValue[])params.toArray( new ParameterValue[params.size()] ) );
		if( object instanceof JobDefinition ) {
			( (JobDefinition)object ).setOptions( optionProp );
			( (JobDefinition)object ).setParameters( paramProp );
		} else if( object instanceof JobStepDefinition ) {
			( (JobStepDefinition)object ).setOptions( optionProp );
			( (JobStepDefinition)object ).setParameters( paramProp );
		}
		store( cls, (String)words.get( 1 ), object, storeID != null ? storeID : "i" + ++m_lastID );
		System.out.println( "cm " + cls + " " + words.get( 1 ) );
	}

	/** Splits a line at spaces outside brackets. */
	private static List split(String line) {
		List words = new ArrayList();
		StringBuilder word = new StringBuilder();
		int depth = 0;
		for( int i = 0; i <= line.length(); i++ ) {
			char c = i < line.length() ? line.charAt( i ) : ' ';
			if( c == '[' )
				depth++;
			else if( c == ']' )
				depth--;
			if( Character.isWhitespace( c ) && depth == 0 ) {
				if( word.length() > 0 )
					words.add( word.toString() );
				word.setLength( 0 );
			} else {
				word.append( c );
			}
		}
		return words;
	}
}
