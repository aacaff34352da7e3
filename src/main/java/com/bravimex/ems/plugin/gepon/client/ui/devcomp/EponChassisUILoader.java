/*
 * Loader that builds an EponChassisUI from dt.clone() rather than from dt itself. The clone must
 * be a ChassisData, or the cast fails.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.BasicDeviceData;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.ChassisData;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.ChassisUILoader;

public class EponChassisUILoader extends ChassisUILoader{

	public BasicDeviceUI createDeviceUI(BasicDeviceData dt) { 
		return new EponChassisUI((ChassisData)dt.clone());
	} 

}
