/*
 * Lazily created singleton registry of root-device poll nodes, indexed by device id and by IP. On
 * creation it reads the topology records whose type is one of the plugin manager's root device
 * types. It builds a node for each record through the factory registered for that record's system
 * id. newPollNode, removePollNode and updatePollNode keep both indexes in step, and PollDistribute
 * walks the id index through getNodes.
 */
package com.bravimex.ems.server.poll;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.dbclient.topdb.TopInfoManager;
import com.bravimex.ems.server.plugin.AbstractPollNode;
import com.bravimex.ems.server.startup.PluginManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class PollNodes
{
	private static final Log logger = LogFactory.getLog(PollNodes.class);
	private static final int DEFAULT_INITIAL_CAPACITY = 16;
    private static PollNodes instance = null;
    private ConcurrentHashMap<Integer,AbstractPollNode> pollMap;
    private HashMap<String, AbstractPollNode> pollMapByIP;
    private TopInfoManager manager = null;
    private List<INodeChangedListener> changedListener = null;
	private PollNodes()
	{
		manager = new TopInfoManager();
		int devcnt = manager.countTop(null);
		// Only the IP map uses this size: 10 records give 16, 40 records give 40.
		devcnt = devcnt <= DEFAULT_INITIAL_CAPACITY ? DEFAULT_INITIAL_CAPACITY : devcnt;
		pollMap = new ConcurrentHashMap<Integer,AbstractPollNode>(new HashMap());
		pollMapByIP = new HashMap<String,AbstractPollNode>(devcnt);
		changedListener = new ArrayList<INodeChangedListener>();
		init();
	}
	private void init()
	{
		TypeInfo[] types = PluginManager.listRootDevs();
		StringBuffer tpids = new StringBuffer();
		for(TypeInfo tp : types)
		{
			tpids.append(tp.getId()).append(',');
		}
		// Ids 3 and 7 produce "FType IN (3,7)" once the trailing comma is cut off; with no root
		// types, length()-1 is -1 and substring throws StringIndexOutOfBoundsException.
		List<TopNodeInfo> infos = manager.listTop("FType IN ("+tpids.substring(0, tpids.length() -1)+")", null, null);
		for(int i = 0; i < infos.size(); i++) {
			TopNodeInfo devinfo = infos.get(i);
			newPollNode(devinfo);
		}
	}
	/**
	 * The first call builds the registry and loads nodes from the database; later calls return
	 * that same object.
	 */
	public static PollNodes instance()
	{
		if(null == instance)
		{
			instance = new PollNodes();
		}
		return instance;
	}
	/**
	 * Without a factory for the system id the record is logged and skipped; a node with an
	 * existing id or IP replaces the earlier entry in that index.
	 */
	public void newPollNode(TopNodeInfo devinfo)
	{
		PollNodeFactory factory = PluginManager.getPollFactory(devinfo.getSystemId());
		if(null == factory)
		{
			logger.error("System not support device:"+devinfo.getType()+" IP:"+ devinfo.getIp());
			return;
		}
		AbstractPollNode node  = factory.makePollNode(devinfo);
		pollMap.put(node.getDevID(), node);
		pollMapByIP.put(node.getIp(),node);
	}
	/**
	 * Removes the node from both indexes; an unknown id changes nothing.
	 */
	public void removePollNode(int id)
	{
		if(pollMap.containsKey(id)) 
		{
			AbstractPollNode nd = pollMap.remove(id);
			pollMapByIP.remove(nd.getIp());
		}
	}
	/**
	 * The old IP key is dropped before updateDeviceInfo so a changed IP is re-keyed; an unknown id
	 * is ignored.
	 */
	public void updatePollNode(TopNodeInfo info)
	{
		AbstractPollNode node = pollMap.get(info.getId());
		if(null != node)
		{
			pollMapByIP.remove(node.getIp());
			node.updateDeviceInfo(info);
			pollMapByIP.put(node.getIp(),node);
		}
	}
	
	/**
	 * Returns the live values view of the ConcurrentHashMap, so iteration sees concurrent adds and
	 * removes without ConcurrentModificationException.
	 */
	public Collection<AbstractPollNode> getNodes()
	{
		return pollMap.values();
	}
	public AbstractPollNode getNode(int key)
	{
		return pollMap.get(key);
	}
	
	public void addChangedListener(INodeChangedListener listener)
	{
		changedListener.add(listener);
	}
	public void removeChangedListener(INodeChangedListener listener)
	{
		changedListener.remove(listener);
	}
	
	public boolean contains(int id)
	{
		return pollMap.containsKey(id);
	}
	public boolean exists(String ip)
	{
		return pollMapByIP.containsKey(ip);
	}
	public AbstractPollNode getNodeByIP(String ip)
	{
		return pollMapByIP.get(ip);
	}
}
