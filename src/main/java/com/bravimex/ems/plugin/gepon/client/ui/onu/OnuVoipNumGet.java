package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;

/**
 * Reads the POTS count of one ONU once, at construction, through the given SNMP target; the result
 * is read back with getPotsNum().
 */
public class OnuVoipNumGet implements EPonMibConstants {

	/**
	 * ONU Management and Control Interface OLTMibs based tools.
	 */
	private static final MibOperations mibs = MibOperationsFactory
	.createMibOptions();
	
	/**
	 * Stays 0 when the query fails or returns no value, so 0 also means "unknown".
	 */
	private int potsNum=0;


	/**
	 * Constructor.
	 * 
	 * @param target
	 * @param onuNode
	 */
	public OnuVoipNumGet(SnmpTarget target, ONUTreeNode onuNode) {

		initialize(target, onuNode);

	}

	private void initialize(SnmpTarget target, ONUTreeNode onuNode) {
		getMibPotsNum(target,  onuNode);
	}

	/**
	 * Get Mib node Oid.
	 * 
	 * @param onunode
	 * @param node
	 * @return
	 */
	private String getTableNodeOID(ONUTreeNode onunode, MibNode node) {

		String ret = null;
		// Only table columns get an instance suffix; for any other node this returns null.
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponSlotID = String.valueOf(onunode.getSlotID());
			String ponIfID = String.valueOf(onunode.getPortID());
			String onuID = String.valueOf(onunode.getNodeInfo().getIndex());
			// Instance index is slot.port.onu, e.g. column OID plus ".1.2.5" for slot 1, port 2,
			// ONU 5.
			ret += "." + ponSlotID + "." + ponIfID + "." + onuID;
		}
		return ret;

	}

	/**
	 * Get onuIADVoipNum.<br>
	 * 
	 * Only queried while potsNum is still 0; potsNum is set when the
	 * agent returns a value without error, otherwise it stays unchanged.
	 * 
	 * @param target
	 * @param onuNode
	 */
	private void getMibPotsNum(SnmpTarget target, ONUTreeNode onuNode) {

		// A non-zero count is never queried again, so a value set earlier is kept.
		if (getPotsNum() == 0) {
			String oid = getTableNodeOID(onuNode, mibs
					.getMibNode("onuIADVoipNum"));
			// This changes the object ID of the shared target, so a caller reusing it afterwards
			// sees this OID.
			target.setObjectID(oid);
			SnmpVar var = target.snmpGetVariable();
			if (null != var && var.toValue() != null
					&& target.getErrorCode() == 0) {
				// The value is parsed from its text form; a non-numeric reply throws
				// NumberFormatException out of the constructor.
				setPotsNum(Integer.parseInt(var.toValue() + ""));
			}
		}

	}

	/**
	 * @return the potsNum
	 */
	public int getPotsNum() {
		return potsNum;
	}

	/**
	 * @param potsNum
	 *            the potsNum to set
	 */
	public void setPotsNum(int potsNum) {
		this.potsNum = potsNum;
	}

}
