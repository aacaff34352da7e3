/*
 * Plugin factory that turns stored TopNodeInfo records into GEPON tree nodes. It switches on the
 * type code, comparing it with the EMS id constants it inherits by implementing EPON.
 */
package com.bravimex.ems.plugin.gepon.client.ui.top;

import com.bravimex.ems.client.plugin.TopNodeFactory;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.supports.EPON;

public class EponTopNodeFactory implements TopNodeFactory, EPON {

	/**
	 * info must be non-null, since its type is read without a check. Each call builds a new node,
	 * so the same info passed twice yields two distinct nodes.
	 */
	public BasicDeviceTreeNode createDeviceTreeNode(TopNodeInfo info) {
		// EMS ids choose the node class: OLT, PON card, port, or any of the ONU ids. Any other type
		// yields null.
		switch (info.getType()) {
		case GEPON_SYSTEM_EMS_ID:
			return new OltTreeNode(info);
		case GEPON_PONCARD_EMS_ID:
			return new PonCardTreeNode(info);
		case GEPON_PONIF_EMS_ID:
			return new PortTreeNode(info);	
		case GEPON_ONU_UNKNOW_EMS_ID:
		case GEPON_ONU_1FE_EMS_ID:
		case GEPON_ONU_1GE_EMS_ID:
		case GEPON_ONU_1GE1FE_EMS_ID:
		case GEPON_ONU_4FE_EMS_ID:
		case GEPON_ONU_8FE_EMS_ID:
		case GEPON_ONU_HWV4FE_EMS_ID:
		case GEPON_ONU_HU4FE_EMS_ID:
		case GEPON_ONU_HWUV2FE_EMS_ID:
		case GEPON_ONU_HUS2FE_EMS_ID:
		case GEPON_ONU_1GE1FE_EMS_ID_PL:		
		case GEPON_ONU_MAX_EMS_ID:
			return new ONUTreeNode(info);			
		default:
		}
		return null;
	}
}
