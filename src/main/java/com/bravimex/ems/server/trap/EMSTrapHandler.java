/*
 * Queues incoming traps and handles them one by one on a worker thread. SNMP TrapEvent objects
 * come from the trap receiver, and ExTrapInfo objects come from server code such as
 * ProtocolHandler's failed logins. Both kinds go into one synchronized list, which process()
 * drains in arrival order. A TrapEvent is passed to the plugin handler for the sending node's
 * system. An ExTrapInfo is saved through EMSTrapSaver and then broadcast to logged-in clients. The
 * stop flag ends both intake and the processing loop.
 */
package com.bravimex.ems.server.trap;

import com.adventnet.snmp.beans.TrapEvent;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.protocol.bean.TrapBean;
import com.bravimex.ems.protocol.server.TrapNotify;
import com.bravimex.ems.server.plugin.AbstractPollNode;
import com.bravimex.ems.server.plugin.ITrapHandler;
import com.bravimex.ems.server.poll.PollNodes;
import com.bravimex.ems.server.startup.PluginManager;
import com.bravimex.ems.server.transport.ProtocolHandler;
import com.bravimex.ems.utils.EMSMibConstants;
import com.bravimex.ems.utils.pool.thread.IWork;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 用于转发并处理EMS 陷阱
 */
public class EMSTrapHandler implements IWork, EmsTrapListener, EMSMibConstants {
	/** MIB 变量绑定 EVENT 集合 */
	private List<Object> events = null;
	/** 是否停止 */
	private volatile boolean stop = false;
	/** 陷阱处理实体 */
	private static EMSTrapHandler handler = null;
	/** 协议处理类 */
	private static final ProtocolHandler emsHandler = ProtocolHandler
			.instance();

	/**
	 * 私有构造函数
	 */
	private EMSTrapHandler() {
		// A synchronized list is needed because producers run on listener and session threads
		// while process() consumes on its own thread.
		events = Collections.synchronizedList(new LinkedList<Object>());
	}

	/**
	 * 实体方法
	 * 
	 * @return
	 */
	public static EMSTrapHandler instance() {
		if (null == handler)
			handler = new EMSTrapHandler();
		return handler;
	}

	/**
	 * 工作名称
	 * 
	 * @see com.bravimex.ems.utils.pool.thread.IWork#getWorkName()
	 * @return
	 */
	public String getWorkName() {
		return "Trap Handler Thread";
	}

	/**
	 * 工作流执行方法
	 * 
	 * @see com.bravimex.ems.utils.pool.thread.IWork#process()
	 */
	public void process() {
		Object e;
		while (!stop) {
			try {
				// Only process() removes entries, so a list seen as non-empty stays non-empty
				// until its remove(0).
				if (events.size() > 0) {
					e = events.remove(0);
					if (e instanceof TrapEvent)
						dealTrap((TrapEvent) e);
					else if (e instanceof ExTrapInfo)
						dealTrap((ExTrapInfo) e);
				} else
					Thread.sleep(50);
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * @param event
	 */
	private void dealTrap(TrapEvent event) {
		String agentAddr = event.getAgentAddress();
		AbstractPollNode nd = PollNodes.instance().getNodeByIP(agentAddr);
		// Traps from agents unknown to PollNodes are dropped.
		if (null == nd) {
			return;
		}
		// The plugin is chosen by the node's agent system id.
		ITrapHandler trapHandler = PluginManager.getTrapHandler(nd
				.getAgentSystemId());
		trapHandler.handTrap(event, nd);
	}

	/**
	 * @param trap
	 */
	private void dealTrap(ExTrapInfo trap) {
		TrapNotify ntf = new TrapNotify();
		TrapBean bean = new TrapBean();
		bean.setTrap(trap);
		ntf.setDataBean(bean);
		// 保存陷阱到数据库
		EMSTrapSaver.instance().saveTrap(bean.getTrap());
		// 广播给所有客户端
		emsHandler.broadcast(ntf);
	}

	/**
	 * @see com.bravimex.ems.server.trap.EmsTrapListener#receivedTrap(
	 *      com.bravimex.ems.dbclient.exbeans.ExTrapInfo)
	 * @param e
	 */
	public void receivedTrap(ExTrapInfo e) {
		// After stop, new traps are discarded rather than queued.
		if (stop) {
			return;
		}
		events.add(e);
	}

	/**
	 * @see com.adventnet.snmp.beans.TrapListener#receivedTrap(
	 *      com.adventnet.snmp.beans.TrapEvent)
	 */
	public void receivedTrap(TrapEvent e) {
		if (stop) {
			return;
		}
		events.add(e);
	}

	/**
	 * @return the stop
	 */
	public boolean isStop() {
		return stop;
	}

	/**
	 * @param stop
	 *            the stop to set
	 */
	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
