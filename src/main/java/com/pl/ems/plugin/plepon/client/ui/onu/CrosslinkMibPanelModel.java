/*
 * Supplies column labels for a MIB panel by looking up each column's localized MIB name through
 * the loader, and passes construction arguments straight to the base model.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.pl.ems.utils.component.DefaultMibPanelModel;
import com.pl.ems.utils.mibs.MibsLoader;

public class CrosslinkMibPanelModel extends DefaultMibPanelModel {

	public CrosslinkMibPanelModel(String mibModule, String mibLabel, MibsLoader mibLoader) {
		super(mibModule, mibLabel, mibLoader);
	}

	public CrosslinkMibPanelModel(String mibModule, String[] cols, MibsLoader mibLoader) {
		super(mibModule, cols, mibLoader);
	}

	/**
	 * col indexes the inherited cols array, so an out-of-range column throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getLabel(int col) {
		
		return mibLoader.getLocalizationMibName(cols[col], mibModule);
	}

}
