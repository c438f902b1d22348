// Stand-in for the SDK type of the same name: an enum.
package com.norbevia.developer.schemas.bibus._3;

public enum PropEnum {
	defaultName, searchPath, sequencing, parameters, options, packageBase, permissions, screenTip, storeID, stepObject, displaySequence
}
