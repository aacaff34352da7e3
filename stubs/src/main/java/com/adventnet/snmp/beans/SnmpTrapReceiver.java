// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.beans.SnmpTrapReceiver), backed by SNMP4J/jsmiparser.
// Listens on a UDP port (all interfaces) and hands every v1 trap and v2c trap, with any community, to the listeners.
package com.adventnet.snmp.beans;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;

public class SnmpTrapReceiver implements CommandResponder {
	private final List<TrapListener> listeners = new CopyOnWriteArrayList<TrapListener>();
	private Snmp snmp;

	/** communities are not checked either way */
	public void setTrapAuthEnable(boolean enable) {
	}

	public void addTrapListener(TrapListener l) {
		listeners.add(l);
	}

	/** binds the UDP port and starts listening; SnmpException when the port cannot be bound */
	public void setPortWithExceptionMsg(int port) throws SnmpException {
		try {
			if (snmp != null)
				snmp.close();
			snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("0.0.0.0"), port)));
			snmp.addCommandResponder(this);
			snmp.listen();
		} catch (Exception e) {
			snmp = null;
			throw new SnmpException("Cannot listen for traps on UDP port " + port + ": " + e.getMessage());
		}
	}

	public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
		PDU pdu = e.getPDU();
		if (pdu == null || (pdu.getType() != PDU.V1TRAP && pdu.getType() != PDU.TRAP))
			return;
		String agent = e.getPeerAddress() instanceof IpAddress ? ((IpAddress) e.getPeerAddress()).getInetAddress().getHostAddress() : null;
		TrapEvent ev;
		if (pdu instanceof PDUv1) {
			PDUv1 v1 = (PDUv1) pdu;
			IpAddress a = v1.getAgentAddress();
			if (a != null && !a.getInetAddress().isAnyLocalAddress())
				agent = a.getInetAddress().getHostAddress();
			SnmpOID ent = v1.getEnterprise() == null ? null : new SnmpOID(v1.getEnterprise().toDottedString());
			ev = new TrapEvent(this, agent, new SnmpPDU(0, ent, null, SnmpTarget.toBindVector(pdu.getVariableBindings())),
					v1.getGenericTrap(), v1.getSpecificTrap());
		} else {
			VariableBinding t = pdu.getVariableBindings().stream().filter(vb -> vb.getOid().equals(SnmpConstants.snmpTrapOID)).findFirst().orElse(null);
			SnmpOID trapOID = t != null && t.getVariable() instanceof OID ? new SnmpOID(((OID) t.getVariable()).toDottedString()) : null;
			ev = new TrapEvent(this, agent, new SnmpPDU(1, null, trapOID, SnmpTarget.toBindVector(pdu.getVariableBindings())), -1, -1);
		}
		for (TrapListener l : listeners)
			l.receivedTrap(ev);
	}
}
