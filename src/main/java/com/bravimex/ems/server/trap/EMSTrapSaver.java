package com.bravimex.ems.server.trap;

import com.bravimex.ems.dbclient.beans.TrapInfo;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.trap.TrapManager;
import com.bravimex.ems.server.poll.PollNodes;
import com.bravimex.ems.server.startup.PluginManager;
import com.bravimex.ems.trap.AbstractTrapRules;
import com.bravimex.ems.utils.pool.thread.IWork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: EMS 陷阱数据保存，同时判断数据库数据量，超过某数字，删除部分记录
 */
public class EMSTrapSaver implements IWork {
	/** 陷阱保存类实体 */
	private static EMSTrapSaver trapSaver = null;
	/** 当前数据库保存陷阱数 */
	private volatile int count = 0;
	/** 陷阱数据库操作类对象 */
	private TrapManager manager;
	/** 是否停止 */
	private volatile boolean stop = false;
	/** Traps saved already, whose cleared alarms are still to be marked */
	private List<TrapInfo> traps;

	/**
	 * 私有构造
	 */
	private EMSTrapSaver() {
		manager = new TrapManager();
		count = manager.countTrap(null);
		traps = Collections
				.synchronizedList(new ArrayList<TrapInfo>(100));
	}

	/**
	 * @return
	 */
	public static EMSTrapSaver instance() {
		if (null == trapSaver)
			trapSaver = new EMSTrapSaver();
		return trapSaver;
	}

	/**
	 * 工作名称
	 * 
	 * @see com.bravimex.ems.utils.pool.thread.IWork#getWorkName()
	 * @return
	 */
	public String getWorkName() {
		return "Trap Saver Thread";
	}

	/**
	 * 工作流执行方法
	 * 
	 * @see com.bravimex.ems.utils.pool.thread.IWork#process()
	 */
	public void process() {
		TrapInfo[] trapArr;
		while (!stop) {
			try {
				if (traps.size() > 0) {
					synchronized (traps) {
						// The snapshot and the clear happen under the list's lock. A trap added by
						// saveTrap during cleaning goes into the next batch, and none are lost
						// between toArray and clear.
						trapArr = traps.toArray(new TrapInfo[traps.size()]);
						traps.clear();
					}
					for (TrapInfo info : trapArr) {
						try {
							cleanTrap(info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// count starts from the stored row count and goes up by one in saveTrap. For
					// example, at 60001, 5000 rows are deleted and count becomes 55001. This check
					// runs only after a batch has been processed.
					if (count > 60000) {
						// 超过60000条记录则删除5000条
						manager.deleteTrap(null, "FID", "5000");
						count -= 5000;
					}
					// If more than 10 traps were queued during this pass, the next pass starts
					// after 200 ms instead of 10 s.
					if (traps.size() > 10) {
						Thread.sleep(200);
						continue;
					}
				}
				Thread.sleep(10000);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @param info
	 */
	private void cleanTrap(TrapInfo info) {
		// Traps from hosts that are not among the polled nodes are left uncleared.
		if (null == PollNodes.instance().getNodeByIP(info.getHost()))
			return;
		int sysid = PollNodes.instance().getNodeByIP(info.getHost())
				.getDeviceInfo().getSystemId();
		AbstractTrapRules rules = PluginManager.getRulesManager().getTrapRules(
				sysid);
		if (rules == null)
			return;
		TrapRuleInfo rule = rules.getCleanTrap(info.getKind());
		// A trap of kind 0 never clears anything, even when a clean rule exists.
		if (null != rule && info.getKind() != 0) {
			manager.cleanTrap(info.getHost(), rule.getId(), info.getTrapParas());
		}
		return;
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

	/**
	 * Saves the trap to the database at once (its id is set) and queues it for the clearing
	 * 
	 * @param trap
	 */
	public void saveTrap(TrapInfo trap) {
		manager.insertTrap(trap);
		count++;
		synchronized (traps) {
			traps.add(trap);
		}
	}
}
