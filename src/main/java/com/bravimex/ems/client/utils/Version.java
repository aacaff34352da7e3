package com.bravimex.ems.client.utils;

/**
 * The version control setting for different distributions
 *
 *
 */
public class Version {
	private static String version = "";
	/**
	 * Version has no setters, so these values are fixed constants for the whole run.
	 */
	private static boolean demo = true;

	/**
	 * @return the demo flag, true or false
	 */
	public static boolean isDemo() {
		return demo;
	}


	/**
	 * @return the version
	 */
	public static String getVersion() {
		return version;
	}
}
