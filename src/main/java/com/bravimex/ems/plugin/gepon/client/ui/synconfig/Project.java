/*
 * Reads a sync configuration XML file, located through FilePicker, into an object model while the
 * object is being constructed. Root attributes give the project's name, device and gui. Each mib
 * child becomes a Mib stored by its name. Each target child becomes a Target, and each of that
 * target's child elements becomes an SnmpSet task. Every Target and SnmpSet keeps a reference to
 * its owner.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.resource.FilePicker;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

class Project{
	
	private String name;
	private String device;
	private String gui;
	private static final String NAME="name";
	private static final String DEVICE="device";
	private static final String GUI="gui";
	private static final String MIB="mib";
	private static final String MODULE="module";
	private static final String VALUE="value";
	private static final String TARGET="target";
	private static final String MIBS="mibs";	
	private	HashMap<String,Mib> references=null;
	private List<Target> targets=null;
	protected BasicDeviceTreeNode deviceNode=null;
	protected SnmpTarget snmptarget=null;
	private static final StrPicker picker=StrPicker.instance();
	
	public Project(String filename,BasicDeviceTreeNode node,SnmpTarget target){
		// Both collections exist before readConfig fills them, so they are empty rather than null
		// if reading fails.
		targets=new ArrayList<Target>();
		references=new HashMap<String,Mib>();
		this.deviceNode=node;
		this.snmptarget=target;
		readConfig(filename);
	}
	private void readConfig(String filename){
		// The cast throws ClassCastException if FilePicker hands back any other stream type.
		FileInputStream fi=(FileInputStream) FilePicker.getCfgFileStream(filename);
		SAXBuilder sb=new SAXBuilder();
		Document doc=null;
		// A malformed document shows a localized error box, while an I/O failure only prints the
		// trace. In both cases the method returns with name, device and gui still null.
		try {
			doc = sb.build(fi);
		} catch (JDOMException e) {
			MessageDialog.ErrorBox(picker.getString("ui.err.readsynconf"));
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Element root = doc.getRootElement();
		setName(root.getAttributeValue(NAME));
		setDevice(root.getAttributeValue(DEVICE));
		setGui(root.getAttributeValue(GUI));
		List ls=root.getChildren(MIB);
		if(ls!=null){
			Iterator iter=ls.iterator();
			while(iter.hasNext()){
				Element mibelement=(Element)iter.next();
				Mib mib=new Mib();
				mib.setName(mibelement.getAttributeValue(NAME));
				mib.setModule(mibelement.getAttributeValue(MODULE));
				mib.setValue(mibelement.getAttributeValue(VALUE));
				// A repeated name replaces the earlier Mib, and an element without a name is
				// stored under the null key, which HashMap accepts.
				references.put(mibelement.getAttributeValue(NAME), mib);
			}
		}
		List targetlst=root.getChildren(TARGET);
		if(targetlst!=null){
			Iterator iter=targetlst.iterator();
			while(iter.hasNext()){
				Element targetelement=(Element)iter.next();
				Target target=new Target();
				target.setProject(this);
				target.setName(targetelement.getAttributeValue(NAME));
				// Each target takes device and gui from the root element, not from its own
				// attributes.
				target.setDevice(root.getAttributeValue(DEVICE));
				target.setGui(root.getAttributeValue(GUI));
				// Every child element becomes an SnmpSet whatever its tag, and only its mibs
				// attribute is read. For example, an snmpset element with mibs set to
				// ${getCommunity}.0, ${setCommunity}.0 yields one task holding that whole string.
				Iterator itr=targetelement.getChildren().iterator();
				while(itr.hasNext()){
					Element taskelement=(Element) itr.next();
					SnmpSet task=new SnmpSet();
					task.setOwner(target);
					task.setMibs(taskelement.getAttributeValue(MIBS));
					target.addTask(task);
				}
				targets.add(target);
			}
		}
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public BasicDeviceTreeNode getDeviceNode() {
		return deviceNode;
	}
	public void setDeviceNode(BasicDeviceTreeNode deviceNode) {
		this.deviceNode = deviceNode;
	}
	public String getGui() {
		return gui;
	}
	public void setGui(String gui) {
		this.gui = gui;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the map itself, so changes a caller makes show up in this project.
	 */
	public HashMap<String, Mib> getReferences() {
		return references;
	}
	public void setReferences(HashMap<String, Mib> references) {
		this.references = references;
	}
}
