// Stand-in for the SDK type of the same name: an enum.
package com.norbevia.developer.schemas.bibus._3;

public enum JobOptionEnum {
	continueOnError
}
