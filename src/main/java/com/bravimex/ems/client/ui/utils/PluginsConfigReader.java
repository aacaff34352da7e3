/*
 * Parses plugins/plugins.xml under the working directory into a PluginsConfig once and gives that
 * same object to every later caller.
 */
package com.bravimex.ems.client.ui.utils;

import java.io.File;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PluginsConfigReader {
	private static final Log logger = LogFactory.getLog(PluginsConfigReader.class);

	private static PluginsConfig config = null;
	
	private PluginsConfigReader(){}

	public static PluginsConfig read() {
		// The parsed result is kept in a static field; if parsing fails, the error is logged, null
		// is returned, and the next call tries to parse again.
		if(null == config){
			Digester dgstr = new Digester();

			dgstr.addObjectCreate("plugins", PluginsConfig.class);			
			dgstr.addObjectCreate("plugins/plugin", PluginConfig.class);	
			dgstr.addBeanPropertySetter("plugins/plugin/deviceType", "deviceType");			
			dgstr.addBeanPropertySetter("plugins/plugin/pollNodeFactory", "pollNodeFactory");			
			dgstr.addBeanPropertySetter("plugins/plugin/analyzer", "analyzer");		
			dgstr.addBeanPropertySetter("plugins/plugin/uiCfgPath", "uiCfgPath");				
			// Each finished plugin element goes to addPlugin on the PluginsConfig beneath it on
			// the Digester stack, which keys it by deviceType.
			dgstr.addSetNext("plugins/plugin", "addPlugin");
			
			dgstr.setValidating(false);
			try {
				// do not resolve external entities in the config file
				dgstr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dgstr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				config = (PluginsConfig)dgstr.parse(getCfgPath() + "plugins.xml");
			} catch (Exception e) {
				logger.error("read plugins.xml fail.", e);
			} 
		}
		return config;
	}

	private static String getCfgPath() {
		// A working directory of /app gives /app/plugins/, so read parses
		// /app/plugins/plugins.xml.
		return System.getProperty("user.dir") + File.separator + "plugins" + File.separator;
	}	
}
