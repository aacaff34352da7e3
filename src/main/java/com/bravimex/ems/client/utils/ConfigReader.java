package com.bravimex.ems.client.utils;

import com.bravimex.ems.resource.FilePicker;

import java.io.File;

import org.apache.commons.digester.Digester;

/**
 * Read NV config information from xml file
 *
 *
 */
public class ConfigReader {

	public static final String DB_FILE_NAME = "nv.cfg.xml";

	/**
	 * Read the default NV config file.
	 * @return The system config
	 * @throws Exception If io error or xml parse error occurs
	 */
	public static SystemConfig read() throws Exception {
		return read(FilePicker.getConfigPath() + DB_FILE_NAME);
	}

	/**
	 * Read the NV config from a specified file
	 * @param fileName The filename of the config file to read from.
	 * @return The system config
	 * @throws Exception If io error or xml parse error occurs
	 */
	public static SystemConfig read(String fileName) throws Exception {
		File input = new File(fileName);
		return read(input);
	}

	/**
	 * Read the NV config from the opened configfile
	 * @param input The opened configfile to read from.
	 * @return The system config
	 * @throws Exception If io error or xml parse error occurs
	 */
	public static SystemConfig read(File input) throws Exception {
		Digester digester = new Digester();
		digester.setValidating(false);
		String mainTag = "config";
		String curTag = mainTag;
		digester.addObjectCreate(mainTag, SystemConfig.class);
		// Matches "language", as ConfigRW writes it; opt and skin are not read, so they
		// keep their defaults.
		digester.addBeanPropertySetter(curTag + "/language", "langue");
		digester.addBeanPropertySetter(curTag + "/server", "serverip");
		digester.addBeanPropertySetter(curTag + "/port", "port");
		digester.addBeanPropertySetter(curTag + "/timeout", "timeout");
		digester.addBeanPropertySetter(curTag + "/retry", "retrytimes");
		SystemConfig sysc;

		// Throws on a missing file or bad XML; absent elements keep the SystemConfig defaults.
		sysc = (SystemConfig) digester.parse(input);

		return sysc;
	}

}
