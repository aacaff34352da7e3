/*
 * Supplies the uplink panel's table with five switch-port columns read from the
 * IPPRODUCT-SWITCH-MIB module through its own MibsLoader.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class UpLinkTableModel extends MibTableModel implements EPonMibConstants {

	private static final long serialVersionUID = 1L;
	private static final String[] cols = {
		"swPortId","swPortrstpstatus","swPortLinkState","swPortWorkSpd", "swPortWorkDup"
	};
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	
	public UpLinkTableModel() {
		super("IPPRODUCT-SWITCH-MIB", cols,mibsloader);
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.utils.component.MibTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell refuses editing, whatever its row or column.
		return false;
	}

}
