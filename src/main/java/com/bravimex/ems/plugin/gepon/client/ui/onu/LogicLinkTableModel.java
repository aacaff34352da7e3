/*
 * Table model that shows one SNMP octet string, the variable at row 0 and column 0, as a single
 * column: a two-byte big-endian count followed by one byte per row.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class LogicLinkTableModel extends MibTableModel {
	private static final long serialVersionUID = 1L;

	public LogicLinkTableModel(String model, String[] cols, MibsLoader mibLoader) {
		super(model, cols, mibLoader);
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			if(null ==this.commModel.getSnmpVarAt(0, 0)){
				return null;
			}
			SnmpVar var =this.commModel.getSnmpVarAt(0, 0).getVariable();
			byte[] val = var.toBytes();
			if(val.length<=2){
				return null;
			}
			// The column index is ignored. Row n reads byte n+2 as a signed Byte, and an index
			// past the end of the array throws and gives null.
			return val[rowIndex+2];
		}catch (Exception e) {
			return null;
		}
	}
	@Override
	public int getRowCount() {
		if(null ==this.commModel.getSnmpVarAt(0, 0)){
			return 0;
		}
		SnmpVar var =this.commModel.getSnmpVarAt(0, 0).getVariable();
		byte[] val = var.toBytes();
		if(val.length<=2){
			return 0;
		}
		// first two bytes hold the link count
		return (val[0] &0xFF) *256 +(val[1] &0xFF);
	}
}
