package com.bravimex.ems.server.plugin;

/**
 * Entry point a server module implements so it can be started.
 */
public interface ServerPluginEntry {
	
	/**
	 * start a server module.
	 */
	void start();

}
