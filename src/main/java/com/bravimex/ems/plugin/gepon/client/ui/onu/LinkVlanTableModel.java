/*
 * Table model that turns each cell's SNMP integer into one 16-bit half: the upper half for most
 * bridge types, the lower half when the bridge type is 6.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.bravimex.ems.utils.mibs.MibsLoader;

public class LinkVlanTableModel extends MibRowTableModel {
	private static final long serialVersionUID = 1L;
	
	private static final int translatedVlan = 6;
	
	int bridgetype = 0;

	public LinkVlanTableModel(int brigdeType,String model, String[] cols, MibsLoader mibsLoader) {
		super(model, cols, mibsLoader);
		this.bridgetype=brigdeType;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			if(null ==this.commModel.getSnmpVarAt(rowIndex, columnIndex)){
				return null;
			}
			// A non-numeric value makes parsing throw, and the catch returns null. Example:
			// 6553650 (0x00640032) gives 100 by the shift, or 50 by the mask when the bridge type
			// is 6.
			long  value =Long.valueOf(this.commModel.getSnmpVarAt(rowIndex, columnIndex).getVariable().toString());
			if(this.bridgetype !=translatedVlan){
				return value >> 16;
			}else{
				return value & 0xFFFFL;
			}
		}catch (Exception e) {
			return null;
		}
		
	}

	public int getBridgetype() {
		return bridgetype;
	}

	public void setBridgetype(int bridgetype) {
		this.bridgetype = bridgetype;
	}
	
}
