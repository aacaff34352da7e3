/*
 * Table model for MIB panels that hands its constructor arguments to DefaultMibPanelModel
 * unchanged and overrides only the column labels, taking each one as the loader's localized name
 * for that column in this model's MIB module.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class CrosslinkMibPanelModel extends DefaultMibPanelModel {

	public CrosslinkMibPanelModel(String mibModule, String mibLabel,
								  MibsLoader mibLoader) {
		super(mibModule, mibLabel, mibLoader);
	}

	public CrosslinkMibPanelModel(String mibModule, String[] cols,
								  MibsLoader mibLoader) {
		super(mibModule, cols, mibLoader);
	}

	/**
	 * Returns the localized label of the MIB column at the given index.
	 */
	@Override
	public String getLabel(int index) {
		return mibLoader.getLocalizationMibName(cols[index], mibModule);
	}
}
