/*
 * Wraps MibPanel with a class-wide MibsLoader; the one-argument constructor puts the text under
 * key info.writable into the bottom label, and the two-argument form leaves that label as MibPanel
 * sets it.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibPanelModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class BasicInfoPanel extends MibPanel {
	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();
	
	/**
	 * One loader for all instances, built when the class loads.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	public BasicInfoPanel(MibPanelModel model) {
		super(model, mibsloader);
		
		getBottomLabel().setText(picker.getString("info.writable"));
	}

	// variant without the bottom hint text
	public BasicInfoPanel(MibPanelModel model, boolean flag) {
		super(model, mibsloader);
	}

}
