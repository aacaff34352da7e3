/*
 * Loader that builds an EponCardUI for card data. The CardData cast throws ClassCastException if
 * dt is not a CardData.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.BasicDeviceData;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.CardData;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.CardUILoader;

public class EponCardUILoader extends CardUILoader{

	public BasicDeviceUI createDeviceUI(BasicDeviceData dt) {
		return new EponCardUI((CardData)dt);
	}

}
