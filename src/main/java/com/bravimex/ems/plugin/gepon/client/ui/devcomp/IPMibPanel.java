/*
 * Editor panel for the system MIB columns listed in cols, where IP-address nodes get a text field
 * that turns typed text into an SNMP value. createEditorComponent picks IPEditor for nodes that
 * isIpNode accepts, and the base editor otherwise. IPEditor.getSnmpValue does the validation. It
 * returns a variable holding null for empty input, the address for a valid one, and null
 * otherwise.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class IPMibPanel extends MibPanel implements EPonMibConstants{
	
	private static final long serialVersionUID = 1L;
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());

	private static final String[] cols = { "consolePortSpd", "oamsupport",
		"snmpReadCommunity", "snmpRWCommunity", "trapDstIpAddr1",
		"trapDstIpAddr2", "trapDstIpAddr3", "trapDstIpAddr4", "outbandmanageIpAddr",
		"outbandmanageNetMask"};
	
	public IPMibPanel(){
		super(
				new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB",cols,mibsloader),
				mibsloader);
	}
	
	 /**
	  * A node counts as an IP node if its label is one of four trap address labels or its syntax
	  * name is IpAddress.
	  */
	 protected boolean isIpNode(MibNode mib) {
	    	return mib.getLabel().equals("trapDstAddr1") ||
	    		mib.getLabel().equals("trapDstAddr2") ||
	    		mib.getLabel().equals("trapDstAddr3") ||
	    		mib.getLabel().equals("trapDstAddr4") ||
	    		"IpAddress".equals(mib.getSyntax().getName());
	    }
	
	 protected  JComponent createEditorComponent(MibNode mib){
			if(isIpNode(mib))
				return new  IPEditor(mib);
			return super.createEditorComponent(mib);
	 }
	 
	 protected class IPEditor extends JTextField implements MibNodeEditor {

			private static final long serialVersionUID = 1L;
			private MibNode node;

			public IPEditor(MibNode node) {
				this.node = node;
			}

			public String toString() {
				return getText();
			}

			public MibNode getMibNode() {
				return node;
			}

			public SnmpVar getSnmpValue() {
				String ip = this.getText().trim();
				// For DisplayString nodes, blank text returns a null-valued variable of the node's
				// type. If creating it throws, the checks below continue.
				if(node.getSyntax().getName().equals("DisplayString")){
					if("".equals(ip.trim()))
						try {
							return SnmpVar.createVariable(null, node.getSyntax().getType());
						} catch (SnmpException e) {
						}
				}
				String[] s = ip.split("\\.");

				boolean valid = s.length == 4;
				if("".equals(ip))
					try {
						return SnmpVar.createVariable(null, node.getSyntax().getType());
					} catch (SnmpException e) {
					}
				
				// The loopback address is refused even though it parses.
				if("127.0.0.1".equals(ip))
					valid=false;
				try{
					InetAddress inetIP = InetAddress.getByName(ip);
					valid = valid && null != inetIP;
				} catch (UnknownHostException e){
					valid=false;
				}
				if(valid){
					for(int snippet = 0; snippet < 4; ++snippet){
						try{
							int sni = Integer.parseInt(s[snippet].trim());
							if(sni < 0 || sni > 255){
								valid = false;
							}
						} catch(Exception e){
							valid = false;
							break;
						}
					}
				}
				
				if(!valid)
					return null;
				try {
					return SnmpVar.createVariable(ip, node.getSyntax().getType());
				} catch (SnmpException e) {
					return null;
				}
			}

			public boolean isInputValid() {
				return true;
			}

			/**
			 * A null variable clears the field.
			 */
			public void setSnmpValue(SnmpVar var) {
				setText(null == var ? "" : var.toString());
			}

			public void updateLocal() {
			}

			public void updateRange(Object range) {
			}
		}
}
