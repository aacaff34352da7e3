/*
 * Lazily created singleton that reads the server configuration once and starts or stops the
 * PollDistribute loop on the shared thread pool.
 */
package com.bravimex.ems.server.poll;

import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.xmlreader.NVServerConfig;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;
import com.bravimex.ems.utils.pool.thread.ThreadPoolFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PollService
{
	private static final Log logger = LogFactory.getLog(PollService.class);
	private static PollService service = null;
	private PollDistribute polldistThread = null;
	private NVServerConfig srvCfg = null;

	private PollService()
	{
		srvCfg = ServerConfigReader.read(ResourceFactory.getConfigPath()+ServerConfigReader.cfgfile);
	}
	public static PollService instance()
	{
		if(null == service) service = new PollService();
		return service;
	}
	/**
	 * The distributor is created on the first start and reused afterwards; each call submits it to
	 * the pool again.
	 */
	public void startService()
	{
		if(null == polldistThread)
		{
			polldistThread = new PollDistribute(srvCfg);
		}
		ThreadPoolFactory.applyWork(polldistThread);
	}
	/**
	 * Only sets the stop flag, which the loop notices at its next check; an error is logged if the
	 * service was never started.
	 */
	public void stopService()
	{
		if(polldistThread != null)
		{
			polldistThread.setStop(true);
			logger.warn("Poll service stopped.");
		}else
		{
			logger.error("Poll service stopped fail.");
		}
	}
}
