/*
 * Factory for upgrade panels, created on first call to instance() and then reused.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.bravimex.ems.client.plugin.IUpgradePanel;
import com.bravimex.ems.client.plugin.IUpgradePanelFactory;

public class UpgradePanelFactory implements IUpgradePanelFactory {
	private static UpgradePanelFactory inst = null;

	public static UpgradePanelFactory instance() {
		if (null == inst) {
			inst = new UpgradePanelFactory();
		}
		return inst;
	}

	@Override
	public IUpgradePanel createPanel() {
		return new UpgradePanel();
	}

}
