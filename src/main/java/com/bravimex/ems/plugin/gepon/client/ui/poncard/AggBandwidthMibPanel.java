/*
 * Shows a MibPanel for the given model, using a MIB loader shared by all instances, with the text
 * under key info.AggregateBandwidth in its bottom label.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibPanelModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class AggBandwidthMibPanel extends MibPanel {

	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();
	
	/**
	 * Built once for the class and passed to every instance's superclass constructor.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	public AggBandwidthMibPanel(MibPanelModel model) {
		super(model, mibsloader);
		
		getBottomLabel().setText(picker.getString("info.AggregateBandwidth"));
	}

	
}
