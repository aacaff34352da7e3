/*
 * Keeps the GEPON trap rules. The constructor registers nine built-in rules under system EMS id
 * 1000, then overlays the filter and severity settings read from trap/fiberway.xml under the
 * config path. save() writes the current rules back to that file in the order listRulesByID gives.
 * Because the file holds no ids, load() matches each saved entry to a built-in rule by its trap
 * name. Localized trap names come from the mibnames bundle through EPonMNPicker.
 */
package com.bravimex.ems.plugin.gepon.supports;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.trap.AbstractTrapRules;
import com.bravimex.ems.trap.Severity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class EPONTrapRules extends AbstractTrapRules implements EPON {
	private static final EPonMNPicker picker = EPonMNPicker.instance();
	
	/**
	 * Each array holds trap ids; for example, ONUONLINECLEAN holds ONU_OFFLINE and ONU_POWER_DOWN,
	 * and DEFAULTCLEAN holds just 0.
	 */
	public static final int[] DEFAULTCLEAN = {0};
	public static final int[] SNIPORTLINKUPCLEAN = {SNI_PORT_LINKDOWN};
	public static final int[] ONULINKUPCLEAN = { ONU_LINK_DOWN };
	public static final int[] ONUONLINECLEAN = { ONU_OFFLINE, ONU_POWER_DOWN };
	public static final int[] ONUPORTUPCLEAN = { ONU_PORT_DOWN };
	
	/**
	 * init must run before load, because element2Rule takes each file entry's id from getRule by
	 * trap name, which needs the built-in rules already present.
	 */
	public EPONTrapRules() {
		init();
		load();
	}

	/**
	 * 定义EPON所有trap信息
	 */
	protected void init() {
		// Every built-in rule starts unfiltered. Severity ranges from GENERAL for the up events to
		// MAJOR for ONU link down and power down.
		addRule(newRule(SNI_PORT_LINKUP, N_SNI_PORT_LINKUP, false, Severity.GENERAL));
		addRule(newRule(SNI_PORT_LINKDOWN, N_SNI_PORT_LINKDOWN, false, Severity.GENERAL));
		
		addRule(newRule(ONU_LINK_UP, N_ONU_LINK_UP, false, Severity.GENERAL));
		addRule(newRule(ONU_LINK_DOWN, N_ONU_LINK_DOWN, false, Severity.MAJOR));
		addRule(newRule(ONU_ONLINE, N_ONU_ONLINE, false, Severity.MINOR));
		addRule(newRule(ONU_OFFLINE, N_ONU_OFFLINE, false, Severity.MINOR));
		addRule(newRule(ONU_POWER_DOWN, N_ONU_POWER_DOWN, false, Severity.MAJOR));
		addRule(newRule(ONU_PORT_UP, N_ONU_PORT_UP, false, Severity.GENERAL));
		addRule(newRule(ONU_PORT_DOWN, N_ONU_PORT_DOWN, false, Severity.MINOR));
	}

	/**
	 *
	 * @param id int
	 * @param trapName String
	 * @param filter boolean
	 * @param severity Severity
	 * @return TrapRuleInfo
	 */
	protected TrapRuleInfo newRule(int id, String trapName, boolean filter, Severity severity){
		// Ties every rule to GEPON_SYSTEM_EMS_ID (1000), the same value getSystemId returns.
		return new TrapRuleInfo(id,GEPON_SYSTEM_EMS_ID,trapName,filter,severity);
	}

	public void load() {
		File cfg = new File(FilePicker.getConfigPath() + "trap" + File.separator + "fiberway.xml");
		if(!cfg.exists()) return;
		SAXBuilder sb = new SAXBuilder();
		// Turning off external general and parameter entities stops the parser from pulling in
		// outside content named in the file.
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			// If the file can't be read or parsed, the catch blocks below leave the rules from
			// init unchanged.
			Document doc = sb.build(cfg);
			Element root = doc.getRootElement();
			List<?> children = root.getChildren();
			for(Object obj : children){
				Element child = (Element) obj;
				// This tests the child's name against "rule", matching save(), which writes child elements
				// named "rule" that contain trap, filter and severity.
				if("rule".equalsIgnoreCase(child.getName()))
					updateRule(element2Rule(child));
			}
		} catch (JDOMException e) {

		} catch (IOException e) {

		}
	}

	public void save() {
		File cfg = new File(FilePicker.getConfigPath() + "trap" + File.separator + "fiberway.xml");
		// The root element is itself named rule. load only walks the root's children, so it never
		// checks the root's name.
		Element rule = new Element("rule");

		List<TrapRuleInfo> rules = listRulesByID();

		for(TrapRuleInfo info : rules) {
			rule.addContent(rule2Element(info));
		}
		Document doc = new Document(rule);
		Format format = Format.getCompactFormat();
		format.setIndent("    ");
		XMLOutputter XMLOut = new XMLOutputter(format);
		try {
			// Any write error is swallowed.
			FileOutputStream out = new FileOutputStream(cfg);
			try {
				XMLOut.output(doc, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Writes name, filter and severity only; the trap id is not written, and element2Rule looks it
	 * up by the trap name.
	 */
	protected Element rule2Element(TrapRuleInfo rule) {
		Element ret = new Element("rule");

		Element name = new Element("trap");
		name.setText(rule.getTrapName());
		ret.addContent(name);

		Element filter = new Element("filter");
		filter.setText(rule.isFilter()+"");
		ret.addContent(filter);

		Element severity = new Element("severity");
		severity.setText(rule.getSeverity().toString());
		ret.addContent(severity);

		return ret;
	}

	protected TrapRuleInfo element2Rule(Element e) {
		TrapRuleInfo ret = new TrapRuleInfo();

		// Expects the trap, filter and severity children that rule2Element writes; if one is
		// missing, getChild gives null and this throws a NullPointerException.
		ret.setTrapName(e.getChild("trap").getText());
		ret.setId(getRule(ret.getTrapName()).getId());
		// Boolean.valueOf gives true only for the text true, in any case, so any other text reads
		// as false. Severity.valueOf must accept the text that getSeverity().toString() wrote.
		ret.setFilter(Boolean.valueOf(e.getChild("filter").getText()));
		ret.setSeverity(Severity.valueOf(e.getChild("severity").getText()));

		return ret;
	}

	public int getSystemId() {
		return GEPON_SYSTEM_EMS_ID ;
	}

	public String getTrapLocalName(TrapRuleInfo rule) {
		// For example, a rule named ONU_POWER_DOWN is looked up as GEPON_TRAP_NAME.ONU_POWER_DOWN.
		return picker.getString(GEPON_TRAP_NAME + "." + rule.getTrapName());
	}

	public String toString() {
		return EPON.GEPON_SYSTEM;
	}

	public EPONTrapRules clone(){
		// The new object has already run init and load; copying every rule from id_idx afterwards
		// makes this object's settings win over the file.
		EPONTrapRules ret = new EPONTrapRules();

		for(TrapRuleInfo rule : id_idx.values()) ret.updateRule(rule);

		return ret;
	}

	/**
	 * 获取可清除的告警，当前总是返回null
	 * @param key int
	 * @return TrapRuleInfo
	 */
	public TrapRuleInfo getCleanTrap(int key) {
		switch (key) {
			default:
				return null;
		}
	}

}
