/*
 * Parses an XML configuration file into a DBConfig bean using Commons Digester rules. A DBConfig
 * is created at the root config element, and each child of config/database-connection is copied
 * into the bean property of the same name, except name, which maps to username.
 */
package com.bravimex.ems.dbclient.db;

import java.io.File;

import org.apache.commons.digester.Digester;

public class DBConfigReader {

	public static DBConfig read(String fileName) throws Exception {

		File input = new File(fileName);
		return read(input);
	}

	public static DBConfig read(File input) throws Exception {
		DBConfig dbc = null;
		Digester digester = new Digester();
		digester.setValidating(false);

		String mainTag = "config";
		String curTag = null;

		curTag = mainTag + "/database-connection";

		// Digester returns the root object pushed by this rule, which is why the parse result can
		// be cast to DBConfig.
		digester.addObjectCreate(mainTag, DBConfig.class);
		digester.addBeanPropertySetter(curTag + "/driver", "driver");

		digester.addBeanPropertySetter(curTag + "/url", "url");
		digester.addBeanPropertySetter(curTag + "/name", "username");
		digester.addBeanPropertySetter(curTag + "/password", "password");
		digester.addBeanPropertySetter(curTag + "/maxidle", "maxidle");
		digester.addBeanPropertySetter(curTag + "/maxactive", "maxactive");
		digester.addBeanPropertySetter(curTag + "/maxwait", "maxwait");

		dbc = (DBConfig) digester.parse(input);

		return dbc;
	}

}
