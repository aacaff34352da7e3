/*
 * Plugin-supplied factory that builds the poll node for one topology device record.
 */
package com.bravimex.ems.server.poll;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.server.plugin.AbstractPollNode;

public abstract class PollNodeFactory
{
	public abstract AbstractPollNode makePollNode(TopNodeInfo info);
}
