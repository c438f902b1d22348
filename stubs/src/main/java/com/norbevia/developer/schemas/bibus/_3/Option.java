// Stand-in for the SDK type of the same name: a plain bean.
package com.norbevia.developer.schemas.bibus._3;

public abstract class Option {
	public abstract Object getName();
}
