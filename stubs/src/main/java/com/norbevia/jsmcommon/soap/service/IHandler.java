// Stand-in for the shared library's request handler: prepare, then execute.
package com.norbevia.jsmcommon.soap.service;

import com.norbevia.pogo.pdk.PogoException;

public interface IHandler {
	void prepare() throws PogoException;

	void execute() throws PogoException;
}
