// Stand-in for the dispatcher's exception.
package com.norbevia.pogo.pdk;

public class PogoException extends Exception {
	public PogoException(String message, Throwable cause) {
		super( message, cause );
	}
}
