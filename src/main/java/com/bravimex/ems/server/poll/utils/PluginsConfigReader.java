/*
 * Parses plugins.xml from the configuration directory with Commons Digester and caches the
 * resulting PluginsConfig for later calls.
 */
package com.bravimex.ems.server.poll.utils;

import com.bravimex.ems.server.utils.ResourceFactory;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PluginsConfigReader
{
	private static final Log logger = LogFactory.getLog(PluginsConfigReader.class);
	private static PluginsConfig config = null;
	private PluginsConfigReader()
	{
	}
	
	public static PluginsConfig read()
	{
		if(null == config)
		{
			// The root plugins element creates a PluginsConfig, and each plugin element creates a
			// PluginConfig whose child texts set its properties. At the plugin end tag, addPlugin
			// adds it to the parent.
			Digester dgstr = new Digester();
			dgstr.addObjectCreate("plugins", PluginsConfig.class);
			dgstr.addObjectCreate("plugins/plugin", PluginConfig.class);
			dgstr.addBeanPropertySetter("plugins/plugin/deviceType","deviceType");
			dgstr.addBeanPropertySetter("plugins/plugin/pollNodeFactory","pollNodeFactory");
			dgstr.addBeanPropertySetter("plugins/plugin/analyzer","analyzer");
			dgstr.addBeanPropertySetter("plugins/plugin/uiCfgPath","uiCfgPath");
			dgstr.addSetNext("plugins/plugin","addPlugin");
            dgstr.setValidating(false);
            // On failure the error is logged and null is returned; config stays null, so the next
            // call parses again.
            try
			{
				config = (PluginsConfig)dgstr.parse(ResourceFactory.getConfigPath()+"plugins.xml");
			} catch (Exception e)
			{
				logger.error("read plugins.xml fail.",e);
			}
		}
		return config;
	}
}
