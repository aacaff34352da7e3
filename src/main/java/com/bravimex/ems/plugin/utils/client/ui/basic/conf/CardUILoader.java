package com.bravimex.ems.plugin.utils.client.ui.basic.conf;

import com.bravimex.ems.plugin.utils.client.ui.DeviceUIFactory;
import com.bravimex.ems.plugin.utils.client.ui.led.LampData;
import com.bravimex.ems.plugin.utils.client.ui.led.LampStatusData;

import java.net.URL;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads a card from its ui xml:
 * <pre>
 * &lt;card&gt;
 *   &lt;icon&gt;/abs/path/card.gif&lt;/icon&gt;
 *   &lt;onlineoid&gt;pattern of slot, ponif, onu&lt;/onlineoid&gt; &lt;onlinevalue/&gt; &lt;portnumber/&gt;
 *   &lt;led&gt;...&lt;/led&gt;* (as LampData.toXML writes it)
 * &lt;/card&gt;
 * </pre>
 */
public abstract class CardUILoader implements DeviceUIFactory {
	private static final Log logger = LogFactory.getLog(CardUILoader.class);

	public BasicDeviceData loadConfig(URL r) {
		Digester dgstr = new Digester();
		dgstr.addObjectCreate("card", CardData.class);
		dgstr.addBeanPropertySetter("card/onlineoid", "onlinoid");
		dgstr.addBeanPropertySetter("card/onlinevalue", "onlinvalue");
		dgstr.addBeanPropertySetter("card/portnumber", "portnumber");
		addDeviceRules(dgstr, "card");
		// Null when the URL cannot be opened or the xml does not parse; parse has already logged
		// the cause.
		return (BasicDeviceData) parse(dgstr, r);
	}

	/**
	 * Rules for the icon and the lamps of the device element; the lamp's current status is set
	 * when its element ends, once all its states are known.
	 */
	static void addDeviceRules(Digester dgstr, String root) {
		// Shared by the card and chassis loaders, so both xml forms use the same icon and led
		// elements.
		dgstr.addBeanPropertySetter(root + "/icon", "iconName");
		dgstr.addObjectCreate(root + "/led", LampData.class);
		dgstr.addBeanPropertySetter(root + "/led/name", "name");
		dgstr.addBeanPropertySetter(root + "/led/local", "local");
		dgstr.addBeanPropertySetter(root + "/led/x", "x");
		dgstr.addBeanPropertySetter(root + "/led/y", "y");
		dgstr.addBeanPropertySetter(root + "/led/oid", "oid");
		// Without a curstatus element the parameter stays null, so the lamp gets "*" unless one of
		// its statuses was added with no value.
		dgstr.addCallMethod(root + "/led", "setCurStatus", 1);
		dgstr.addCallParam(root + "/led/curstatus", 0);
		dgstr.addObjectCreate(root + "/led/status", LampStatusData.class);
		dgstr.addBeanPropertySetter(root + "/led/status/value", "value");
		dgstr.addBeanPropertySetter(root + "/led/status/icon", "iconName");
		dgstr.addSetNext(root + "/led/status", "addStatus");
		dgstr.addSetNext(root + "/led", "addLamp");
	}

	/**
	 * Used by both loaders; any failure, including a resource that cannot be opened, becomes a
	 * logged null.
	 */
	static Object parse(Digester dgstr, URL r) {
		// No DTD is needed or checked for the config file.
		dgstr.setValidating(false);
		try {
			// do not resolve external entities in the config file
			dgstr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dgstr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return dgstr.parse(r.openStream());
		} catch (Exception e) {
			logger.error("read device ui config fail: " + r, e);
			return null;
		}
	}
}
