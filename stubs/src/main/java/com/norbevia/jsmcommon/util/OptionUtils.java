// Stand-in for the shared library's option helpers: options are matched by name.
package com.norbevia.jsmcommon.util;

import com.norbevia.developer.schemas.bibus._3.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionUtils {
	/** Marks where the run options end in an array of options. */
	private static final Option RUN_OPTIONS_SEPARATOR = new Option() {
		public Object getName() {
			return "runOptionsSeparator";
		}
	};

	public static Option findFirstOptionWithNameEnum(Option[] options, Object name) {
		int i = indexOf( options, name );
		return i < 0 ? null : options[i];
	}

	public static Option getRunOptionsSeparatorOption() {
		return RUN_OPTIONS_SEPARATOR;
	}

	/** The separator's index, or the array's length when it holds none. */
	public static int idxRunOptionsSeparator(Option[] options) {
		int i = indexOf( options, RUN_OPTIONS_SEPARATOR.getName() );
		return i < 0 ? options.length : i;
	}

	public static Option[] concatenateOptions(Option[] first, Option[] second) {
		List all = new ArrayList( Arrays.asList( first ) );
		all.addAll( Arrays.asList( second ) );
		return (Option[])all.toArray( new Option[all.size()] );
	}

	/** The base options, then those extra options whose names the base does not hold. */
	public static Option[] mergeOptions(Option[] base, Option[] extra) {
		return mergeOptions( base, extra, false, true );
	}

	/**
	 * replace: an extra option takes the place of the base option of the same name.
	 * add: an extra option whose name the base does not hold is added at the end.
	 */
	public static Option[] mergeOptions(Option[] base, Option[] extra, boolean replace, boolean add) {
		List merged = new ArrayList( base == null ? new ArrayList() : Arrays.asList( base ) );
		for( int i = 0; extra != null && i < extra.length; i++ ) {
			int at = indexOf( (Option[])merged.toArray( new Option[merged.size()] ), extra[i].getName() );
			if( at >= 0 && replace )
				merged.set( at, extra[i] );
			else if( at < 0 && add )
				merged.add( extra[i] );
		}
		return (Option[])merged.toArray( new Option[merged.size()] );
	}

	/** Options in several languages are not known here, so the options come back as they are. */
	public static Option[] checkLanguageArrayRunOption(Option[] options) {
		return options;
	}

	private static int indexOf(Option[] options, Object name) {
		for( int i = 0; options != null && i < options.length; i++ ) {
			if( options[i] != null && name.equals( options[i].getName() ) )
				return i;
		}
		return -1;
	}
}
