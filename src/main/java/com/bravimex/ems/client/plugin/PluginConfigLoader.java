/*
 * Turns the class names listed in the plugin configuration XML into objects by reflection.
 * listPluginEntry gathers the class attribute of each top-level entry element through listPlugins
 * and instantiates each one as a ClientPluginEntry. listEMSAction does the same for menu elements
 * and binds each action to its parent attribute. Construction goes through createClass and
 * getClass, which yield null on failure so callers skip that class. Parser or file errors give an
 * empty list.
 */
package com.bravimex.ems.client.plugin;

import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.actions.EMSAction;

import java.io.File;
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
	private static final Log logger = LogFactory.getLog(PluginConfigLoader.class);
	
	/**
	 * The result keeps document order minus the classes that fail: three entries with one missing
	 * class give a two-element list.
	 */
	public static List<ClientPluginEntry> listPluginEntry() {
		List<ClientPluginEntry> ret = new ArrayList<ClientPluginEntry>();
		if(null != Application.sp) {
			Application.sp.nextStep("Loading cplugins.xml", 1);
		}
		
		Iterator<String> itr = listPlugins().iterator();
		
		String c = null;
		while(itr.hasNext()) {
			c = itr.next();
			// Each listed class must implement ClientPluginEntry for this cast to hold.
			ClientPluginEntry f = (ClientPluginEntry) createClass(c);
			if(null == f) {continue;}
			ret.add(f);
		}
		
		return ret;
	}
	
	/**
	 * Same flow, but parses the given file instead of the default location.
	 */
	public static List<ClientPluginEntry> listPluginEntry(File cfg) {
		List<ClientPluginEntry> ret = new ArrayList<ClientPluginEntry>();
		if(null != Application.sp) {
			Application.sp.nextStep("Loading cplugins.xml", 1);
		}
		
		Iterator<String> itr = PluginConfigLoader.listPlugins(cfg).iterator();
		
		String c = null;
		while(itr.hasNext()) {
			c = itr.next();
			ClientPluginEntry f = (ClientPluginEntry) createClass(c);
			if(null == f) {continue;}
			ret.add(f);
		}
		
		return ret;
	}
	
	public static List<EMSAction> listEMSAction() {
		List<EMSAction> ret = new ArrayList<EMSAction>();
		
		// The file name is plain concatenation, so getConfigPath must end with a separator.
		String filename = Application.getConfigPath() + "cplugins.xml";
		
        //创建一个新的dbf并对它进行配置    
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();    
        //创建一个dbf的对象    
        DocumentBuilder db = null;    
        //下面将对对象进行配置，并获建立一个Document对象    
        Document doc = null;   

        try {    
            // 不解析外部实体
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            db = dbf.newDocumentBuilder();    
        }catch(ParserConfigurationException pce) {    
        	return ret;  
        }    
        
        try {    
            // A missing or malformed file is printed to standard output and yields an empty list.
            doc = db.parse(new FileInputStream(filename));    
        }catch(Exception e) {    
            System.out.print(e);    
            return ret;   
        }
        
		Node n = doc.getDocumentElement();
		NodeList nls = n.getChildNodes();
		
		// Only direct children of the root are scanned and names match ignoring case, so <MENU>
		// counts but a nested menu does not.
		for(int i = 0; i < nls.getLength(); i++) {
			Node node = nls.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase("menu")) {
				Node pand = node.getAttributes().getNamedItem("parent");
				Node act = node.getAttributes().getNamedItem("action");
				// Both attributes are required, otherwise the menu is skipped; a menu whose class
				// cannot be created is skipped as well.
				if(null == pand || null == act) continue;
				EMSAction obj = (EMSAction) createClass(act.getNodeValue());
				if(null == obj) continue;
				obj.setParent(pand.getNodeValue());
				ret.add(obj);
			}
		}
		
		return ret;
	}
	
	private static List<String> listPlugins() {
		return listPlugins(new File(Application.getConfigPath() + "cplugins.xml"));
	}
	
	private static List<String> listPlugins(File cfg) {
		List<String> ret = new ArrayList<String>();
		
		//创建一个新的dbf并对它进行配置    
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();    
        //创建一个dbf的对象    
        DocumentBuilder db = null;    
        //下面将对对象进行配置，并获建立一个Document对象    
        Document doc = null;   

        try {    
            // 不解析外部实体
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            db = dbf.newDocumentBuilder();    
        }catch(ParserConfigurationException pce) {    
        	return ret;  
        }    
        
        try {    
            doc = db.parse(new FileInputStream(cfg));    
        }catch(Exception e) {    
            System.out.print(e);    
            return ret;   
        }
        
		Node n = doc.getDocumentElement();
		NodeList nls = n.getChildNodes();
		
		for(int i = 0; i < nls.getLength(); i++) {
			Node node = nls.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase("entry")) {
				Node val = node.getAttributes().getNamedItem("class");
				// An entry without a class attribute still adds a null, keeping one list element
				// per entry element.
				String c = null != val ? val.getNodeValue() : null;
				ret.add(c);
			}
		}
		
		
		return ret;
	}

	/**
	 * Null means either the class was not found or construction threw; newInstance needs an
	 * accessible no-argument constructor.
	 */
	private static Object createClass(String name) {
		Object obj = null;
	
		Class ndClass = PluginConfigLoader.getClass(name);
		if(null != ndClass) {
			try {
				obj = ndClass.newInstance();
			}catch(Exception e) {
				logger.error("load plugin entry: - create object fail.", e);
				return null;
			}
		}
		
		return obj;
	}
	
	/**
	 * 得到Class.
	 * @param name
	 * @return Class
	 */
	private static Class getClass(String name) {
		Class ret = null;
		
		try {
			// Class.forName loads and initializes the class through this class's loader, so plugin
			// classes must be visible to it.
			ret = Class.forName(name);
			
		}catch(ClassNotFoundException e) {
			logger.error("getClass(String) - get class fail, (Class:" + name + ")", e); 
		}
			
		
		return ret;
	}

}
