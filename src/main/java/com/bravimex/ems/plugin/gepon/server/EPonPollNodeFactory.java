/*
 * Lazily creates one shared factory, which builds an EPonPollNode for each device record passed to
 * makePollNode.
 */
package com.bravimex.ems.plugin.gepon.server;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.server.plugin.AbstractPollNode;
import com.bravimex.ems.server.poll.PollNodeFactory;

public class EPonPollNodeFactory extends PollNodeFactory {

	private static EPonPollNodeFactory instance = null;
	
	public static EPonPollNodeFactory instance() {
		if(null == instance) {
			instance = new EPonPollNodeFactory();
		}
		return instance;
	}
	
	@Override
	public AbstractPollNode makePollNode(TopNodeInfo devInfo) {
		return new EPonPollNode(devInfo);
	}
	   

}
