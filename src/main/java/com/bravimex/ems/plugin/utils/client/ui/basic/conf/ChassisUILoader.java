/*
 * Builds a ChassisData from the chassis xml with Commons Digester, reusing the icon and lamp rules
 * of CardUILoader. Each slot element adds one SlotData through addSlot when the element ends.
 * Parsing goes through CardUILoader.parse, so a read or parse failure yields null.
 */
package com.bravimex.ems.plugin.utils.client.ui.basic.conf;

import com.bravimex.ems.plugin.utils.client.ui.DeviceUIFactory;

import java.net.URL;

import org.apache.commons.digester.Digester;

/**
 * Reads a chassis from its ui xml: &lt;chassis&gt; with &lt;icon&gt;, &lt;led&gt;* as for a card,
 * and &lt;slot&gt;&lt;index/&gt;&lt;x/&gt;&lt;y/&gt;&lt;width/&gt;&lt;height/&gt;&lt;/slot&gt;*.
 */
public abstract class ChassisUILoader implements DeviceUIFactory {

	public BasicDeviceData loadConfig(URL r) {
		Digester dgstr = new Digester();
		dgstr.addObjectCreate("chassis", ChassisData.class);
		CardUILoader.addDeviceRules(dgstr, "chassis");
		dgstr.addObjectCreate("chassis/slot", SlotData.class);
		dgstr.addBeanPropertySetter("chassis/slot/index", "index");
		dgstr.addBeanPropertySetter("chassis/slot/x", "x");
		dgstr.addBeanPropertySetter("chassis/slot/y", "y");
		dgstr.addBeanPropertySetter("chassis/slot/width", "width");
		dgstr.addBeanPropertySetter("chassis/slot/height", "height");
		dgstr.addSetNext("chassis/slot", "addSlot");
		return (BasicDeviceData) CardUILoader.parse(dgstr, r);
	}
}
