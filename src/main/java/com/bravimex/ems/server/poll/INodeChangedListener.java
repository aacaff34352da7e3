/*
 * Callback contract that receives an AbstractPollNode reported as changed.
 */
package com.bravimex.ems.server.poll;

import com.bravimex.ems.server.plugin.AbstractPollNode;

public interface INodeChangedListener
{
	void nodeChanged(AbstractPollNode node);
}
