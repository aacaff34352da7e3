/*
 * Contract for Swing widgets that each edit one MIB node's value: they convert to and from
 * SnmpVar, check input, report actions under a command string, and refresh their labels or allowed
 * range.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.awt.event.ActionListener;

public interface MibNodeEditor{
	public void setSnmpValue(SnmpVar var);
	public SnmpVar getSnmpValue();
    public void addActionListener(ActionListener listener);
    public void removeActionListener(ActionListener listener);
    public void setActionCommand(String actionCommand);
    public boolean isEditable();
    public void setEnabled(boolean enabled);
    public boolean isEnabled();
    public MibNode  getMibNode();
    public boolean isInputValid();
    public void updateLocal();	
    public void updateRange(Object range);
}
