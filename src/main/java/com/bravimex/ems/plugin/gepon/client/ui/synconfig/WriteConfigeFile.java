/*
 * Holds a log4j logger and a static writexml that takes a file name, an OID array and a value
 * array.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

import java.io.FileOutputStream;

import org.apache.log4j.Logger;

public class WriteConfigeFile {

	private static final Logger logger=Logger.getLogger(WriteConfigeFile.class);
	
	public static void writexml(String filename,String[] oids,String[] values){
		FileOutputStream fo=null;
		
	}
	
}
