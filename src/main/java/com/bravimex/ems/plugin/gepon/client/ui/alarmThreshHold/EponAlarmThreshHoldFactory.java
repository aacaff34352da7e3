package com.bravimex.ems.plugin.gepon.client.ui.alarmThreshHold;

import com.bravimex.ems.client.plugin.AlarmThreshHold;
import com.bravimex.ems.client.plugin.AlarmThreshHoldFactory;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.plugin.gepon.supports.EPON;

public class EponAlarmThreshHoldFactory implements AlarmThreshHoldFactory ,EPON{

	/**
	 * Every node type, including GEPON_SYSTEM_EMS_ID, yields null here, so callers must cope with
	 * having no threshold object.
	 */
	@Override
	public AlarmThreshHold createAlarmThreshHold(BasicDeviceTreeNode node) {
		switch(node.getNodeInfo().getType()){
			case GEPON_SYSTEM_EMS_ID:
				return null;
			default:
				return null;
		}
				
	}

}
