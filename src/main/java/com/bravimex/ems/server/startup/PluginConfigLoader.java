/*
 * Reads plugin class names from plugins.xml in the config directory and turns each into a
 * ServerPluginEntry instance by reflection. listPlugins collects the class attribute of each entry
 * element directly under the root. listPluginEntry then instantiates them in file order and drops
 * any name that cannot be loaded, instantiated or cast, so one bad entry does not stop the rest.
 */
package com.bravimex.ems.server.startup;

import com.bravimex.ems.server.plugin.ServerPluginEntry;
import com.bravimex.ems.server.utils.ResourceFactory;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PluginConfigLoader {
	private static final Log logger = LogFactory
	.getLog(PluginConfigLoader.class);
	
	public List<ServerPluginEntry> listPluginEntry(){
		List<ServerPluginEntry> ret = new ArrayList<ServerPluginEntry>();
		Iterator<String> itr = listPlugins().iterator();
		while(itr.hasNext()){
			String c = itr.next();
			try{
				// A failed load or construction yields null and is skipped; a class that is not a
				// ServerPluginEntry throws a ClassCastException, which the catch below turns into
				// a skip.
				ServerPluginEntry f = (ServerPluginEntry)createClass(c);
				if(null == f){
					continue;
				}
				ret.add(f);
			}catch(Exception e){
				continue;
			}
		}
		return ret;
	}

	private List<String> listPlugins() {		
		List<String> ret = new ArrayList<String>();
		String filename = ResourceFactory.getConfigPath() + "plugins.xml";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document doc;
		try{
			// no external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			doc = null;
		}catch (ParserConfigurationException e) {
			return ret;
		}
		try {
			// A missing or malformed file gives an empty list, so no plugins are installed.
			doc = db.parse(new FileInputStream(filename));
		} catch (Exception e) {
			System.out.print(e);
			return ret;
		}

	
		Node n = doc.getDocumentElement();
		NodeList nls = n.getChildNodes();
		// Only direct children of the root are scanned, so entry elements nested deeper are
		// ignored; the name test ignores case.
		for (int i = 0; i < nls.getLength(); ++i) {
			Node node = nls.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) 
			{
				if (node.getNodeName().equalsIgnoreCase("entry")) {
					Node val = node.getAttributes().getNamedItem("class");
					// An entry with no class attribute adds null to the list.
					String c = null != val ? val.getNodeValue() : null;
					ret.add(c);
				}
			}
		}
		return ret;
	}

	private Object createClass(String name) {
		Object obj = null;
		Class<?>  ndClass = getClass(name);
		if (null != ndClass) {
			try {
				// Requires an accessible no-argument constructor; if construction fails, the error
				// is logged and null is returned.
				obj =  ndClass.newInstance();
			} catch (Exception e) {
				logger.error("load plugin entry: - create object fail.", e);		
				return null;
			}
		}
		return obj;
	}

	private Class<?> getClass(String name) {
		 Class<?> ret = null; 
		try {
			ret = Class.forName(name);
		} catch (ClassNotFoundException e) {
			logger.error("getClass(String) - get class fail, (Class:" + name + ")", e);			 
		}		
		return ret;
	}

}
