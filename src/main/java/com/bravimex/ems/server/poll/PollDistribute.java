/*
 * Runs as pooled work that repeatedly walks the poll nodes in the shared PollNodes registry and
 * submits eligible nodes to the thread pool. For each node it first waits while the global count
 * of running polls has reached the configured poll-thread maximum, then waits while the pool is
 * unavailable. A node is submitted only when it is not polling and its wait has reached both the
 * configured node interval and its own poll interval. After each pass it sleeps for the configured
 * queue interval.
 */
package com.bravimex.ems.server.poll;

import com.bravimex.ems.server.plugin.AbstractPollNode;
import com.bravimex.ems.server.xmlreader.NVServerConfig;
import com.bravimex.ems.utils.pool.thread.IWork;
import com.bravimex.ems.utils.pool.thread.ThreadPoolFactory;

import java.util.Iterator;

public class PollDistribute implements IWork
{
	private PollNodes nodes;
	/**
	 * Read before each pass and each node, so setStop(true) ends process after the current step.
	 */
	private boolean stop = false;
	private NVServerConfig nvSrvCfg = null;

	public PollDistribute(NVServerConfig nvSrvCfg)
	{
		this.nodes = PollNodes.instance();
		this.nvSrvCfg = nvSrvCfg;
	}
	public void process()
    {
        while(!stop)
        {
            try
            {
            	Iterator<AbstractPollNode> itr = nodes.getNodes().iterator();
            	while(itr.hasNext() && !stop)
	            {
	            	// 已经启动的线程大于系统设置最大值，等待
	            	if (AbstractPollNode.getCurrentPoll() >= nvSrvCfg.getPollThread())
	            	{
	            		try
	                    {
	                        Thread.sleep(50);
	                        // itr.next() has not been called yet, so the same node is checked
	                        // again after the pause.
	                        continue;
	                    }
	                    catch(InterruptedException e)
	                    {
	                    }
	            	}
	            	if(!ThreadPoolFactory.isPoolAvaliable())
	                {
	                    try
	                    {
	                        Thread.sleep(10);
	                    }
	                    catch(InterruptedException e)
	                    {
	                        // An interrupt while waiting for the pool ends the work entirely.
	                        return;
	                    }
	                } else
	                {
	                	AbstractPollNode nd = itr.next();
	                	// 如果当前间隔大于设置的间隔，并且线程当前无处于轮询状态，申请IWORK
	            		if(nd.getPollWait() >= nvSrvCfg.getPollNodeInterval() && !nd.isInPoll())
	            		{
	            			// 如果当前间隔大于设置间隔则启动轮询
	            			if(nd.getPollInterval() <= nd.getPollWait())
	            			{
				            	try
				                {
				                    ThreadPoolFactory.applyWork(nd);
				                }
				                catch(Exception e)
				                {
				                }
	            			}
	            		}
	                }
            	}
	
	            try
	            {
	                Thread.sleep(this.nvSrvCfg.getPollQueueInterval());
	            }
	            catch(InterruptedException e)
	            {
	                break;
	            }
            }
            catch(Exception e)
            {
            }
        }
    }
	public void setStop(boolean stop)
    {
        this.stop = stop;
    }
	public String getWorkName()
	{
		return "Poll Distribute Thread";
	}

}
