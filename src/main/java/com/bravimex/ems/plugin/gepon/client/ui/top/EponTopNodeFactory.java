package com.bravimex.ems.plugin.gepon.client.ui.top;

import com.bravimex.ems.client.plugin.TopNodeFactory;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.supports.EPON;

public class EponTopNodeFactory implements TopNodeFactory, EPON {

	public BasicDeviceTreeNode createDeviceTreeNode(TopNodeInfo info) {
		// Type codes choose the node class: 1000 OLT, 3000 PON card, 4000 port, and 5000 to 5010
		// or 5999 for an ONU. Any other type yields null.
		switch (info.getType()) {
		case 1000:
			return new OltTreeNode(info);
		case 3000:
			return new PonCardTreeNode(info);
		case 4000:
			return new PortTreeNode(info);	
		case 5000:
		case 5001:
		case 5002:
		case 5003:
		case 5004:
		case 5005:
		case 5006:
		case 5007:
		case 5008:
		case 5009:
		case 5010:		
		case 5999:
			return new ONUTreeNode(info);			
		default:
		}
		return null;
	}
}
