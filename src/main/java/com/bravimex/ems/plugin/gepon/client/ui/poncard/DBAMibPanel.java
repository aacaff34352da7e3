/*
 * MibPanel whose MIB loader is passed in by the caller rather than held statically, with the text
 * under key info.PonDBAinfo in its bottom label.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibPanelModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class DBAMibPanel extends MibPanel {

	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();

	public DBAMibPanel(MibPanelModel model, MibsLoader mibsloader) {
		super(model, mibsloader);
		
		// Bottom label text is set after MibPanel's constructor has built the label.
		getBottomLabel().setText(picker.getString("info.PonDBAinfo"));
	}

}
