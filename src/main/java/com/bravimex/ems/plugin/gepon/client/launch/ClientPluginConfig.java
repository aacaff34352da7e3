/*
 * Extends the UI configuration with a node type and a port count; the port count stays 0 until
 * setPortNum is called, while nodeType keeps Java's default of 0.
 */
package com.bravimex.ems.plugin.gepon.client.launch;

import com.bravimex.ems.plugin.utils.client.ui.basic.conf.UIConfig;

public class ClientPluginConfig extends UIConfig {
	private int nodeType;
	
	private int portNum = 0;

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public int getPortNum() {
		return portNum;
	}

	public void setPortNum(int onuPortNum) {
		this.portNum = onuPortNum;
	}
	
}
