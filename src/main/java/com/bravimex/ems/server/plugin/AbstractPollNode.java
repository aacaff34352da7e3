/*
 * Base for polled devices: it holds a device record, builds SNMP targets from it and runs one poll
 * cycle through the subclass hooks makeDevice and pollSpecify. process, the IWork entry point,
 * skips the cycle if a poll is running or the interval has not elapsed. Otherwise it calls pollNow
 * and broadcasts any result to clients before storing it in PollValues. pollNow turns a failed
 * poll into either nothing or an offline record, depending on ping and a count of consecutive
 * failures.
 */
package com.bravimex.ems.server.plugin;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.bean.DevicePollInfo;
import com.bravimex.ems.protocol.server.LinkBrokenNotify;
import com.bravimex.ems.protocol.server.PollResultNotify;
import com.bravimex.ems.server.poll.PollValues;
import com.bravimex.ems.server.transport.ProtocolHandler;
import com.bravimex.ems.utils.Ping;
import com.bravimex.ems.utils.mibs.MibsLoader;
import com.bravimex.ems.utils.pool.thread.IWork;

import java.net.InetAddress;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Abstract Polled node Class.<br>
 * Included snmp communicate, get node info, and run PollSpecify to complete
 * specified information. Extended this class to complete specified poll
 * function.
 */
public abstract class AbstractPollNode implements IWork {
	private static final Log logger = LogFactory
			.getLog(AbstractPollNode.class);
	private static final ProtocolHandler emsHandler = ProtocolHandler
			.instance();
	/**
	 * Counts polls in progress across all nodes; updated under the class lock.
	 */
	private static volatile int currentPoll;
	private TopNodeInfo devInfo = null;
	private int timeout = 10;
	private volatile boolean inPoll = false;
	private int lastErrorCode;
	/**
	 * Time of the last poll that ended without an exception; it stays null until then, so the
	 * first process call polls at once.
	 */
	private volatile Date lastPoll;
	private volatile boolean linkOk = true;
	/**
	 * Counts consecutive polls that failed while ping also failed; any successful poll resets it
	 * to 0.
	 */
	protected int offtimes = 0;

	protected DevicePollInfo poolInfo;

	public AbstractPollNode(TopNodeInfo info) {
		devInfo = info;
		poolInfo = makeDevice();
	}

	protected abstract DevicePollInfo makeDevice();

	/**
	 * Poll specified information. Should implement by subclass.
	 */
	protected abstract boolean pollSpecify(DevicePollInfo dev);

	public void initNode(TopNodeInfo devInfo) {
		if (null == devInfo) {
			return;
		}
		this.devInfo = devInfo;
	}

	/**
	 * implement the IWork interface.
	 */
	public synchronized void process() {
		if (inPoll) {
			return;
		}
		try {
			inPoll = true;
			// The counter is static, so it is changed under the class lock rather than this
			// instance's lock.
			synchronized (AbstractPollNode.class) {
				currentPoll++;
			}
			if (null != this.lastPoll) {
				Date dt = new Date();
				long dif = dt.getTime() - lastPoll.getTime();
				// The interval is in seconds, so it is scaled to milliseconds. For example, an
				// interval of 30 with 12000 ms elapsed skips this cycle, and the finally block
				// still decrements the counter.
				if (dif < (getDeviceInfo().getPollInterval() * 1000)) {
					inPoll = false;
					return;
				}
			}
			DevicePollInfo dev = pollNow();
			// A null result means the poll failed but ping succeeded, or ping failed fewer than
			// three times in a row; nothing is pushed then.
			if (null != dev) {
				this.push2Client(dev);
				PollValues.setValue(getDevID(), dev);
			}
		} finally {
			synchronized (AbstractPollNode.class) {
				currentPoll--;
			}
			this.inPoll = false;
		}
	}

	protected void push2Client(DevicePollInfo dev) {
		PollResultNotify ntf = new PollResultNotify();
		ntf.setDataBean(dev);
		emsHandler.broadcast(ntf);
	}

	/**
	 * Builds a fresh target from the current device record, so a record replaced through
	 * updateDeviceInfo applies to the next target built.
	 */
	public SnmpTarget newSnmpTarget() {
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost(devInfo.getIp());
		target.setTimeout(devInfo.getGetTimeout());
		target.setWriteCommunity(devInfo.getWriteComm());
		target.setCommunity(devInfo.getReadComm());
		target.setAuthProtocol(20);
		target.setSnmpVersion(1);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		return target;
	}

	/**
	 * Excute poll procedure, return poll result set in DevicePollInfo bean. An
	 * internal Exception handle procedure are included<br>
	 * 
	 * @return DevicePollInfo bean
	 * @see com.bravimex.ems.protocol.bean.DevicePollInfo
	 * @see #pollSpecify(DevicePollInfo)
	 */
	public DevicePollInfo pollNow() {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Begin poll:" + this.getIp());
			}
			DevicePollInfo dev = this.makeDevice();
			try {
				pollSpecify(dev);
				offtimes = 0;
			} catch (Exception e) {
				// Any exception from pollSpecify marks the result offline, then ping decides what
				// is reported.
				dev.setOnline(false);
				boolean connOk = Ping
						.pingServer(this.getIp(), 3000/* ms */);
				// The device answers ping but the poll failed: offtimes is left unchanged and
				// nothing is reported.
				if (connOk) {
					logger.debug("Ping " + this.getIp()
							+ " Success, but poll error.");
					return null;
				} else {
					// Because of the pre-increment, with ping failing the first and second
					// consecutive failures return null, and the third and later ones return the
					// offline record.
					if (++offtimes < 3) {
						return null;
					} else {
						dev.setOnline(false);
					}
				}
				if (logger.isErrorEnabled()) {
					logger.error("Some error occurs!", e);
				}
				return dev; // 当设备无法连接时，要推送设备无法连接状态导前台
			}
			// lastPoll is set only on success, so after a failure the interval check in process
			// lets the next attempt run right away.
			if (null != dev) {
				this.lastPoll = new Date();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Poll Device success. IP:" + devInfo.getIp());
			}
			return dev;
		} finally {
		}
	}

	public int getAgentSystemId() {
		return devInfo.getSystemId();
	}

	public boolean isEnabled() {
		return devInfo.isEnabled();
	}

	public String getIp() {
		return devInfo.getIp();
	}

	public Date getLastPoll() {
		return lastPoll;
	}

	public String getReadComm() {
		return devInfo.getReadComm();
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getWriteComm() {
		return devInfo.getWriteComm();
	}

	public int getTypeID() {
		return devInfo.getType();
	}

	public int getDevID() {
		return devInfo.getId();
	}

	public int getParent() {
		return devInfo.getParent();
	}

	public long getPollWait() {
		// Milliseconds since the last successful poll, or Long.MAX_VALUE if there has been none.
		if (null == getLastPoll()) {
			return Long.MAX_VALUE;
		}
		return (new Date().getTime()) - getLastPoll().getTime();
	}

	public int getPollInterval() {
		return (devInfo.getPollInterval() * 1000);
	}

	public synchronized boolean isInPoll() {
		return inPoll;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	protected void setLastErrorCode(int errorCode) {
		this.lastErrorCode = errorCode;
	}

	public String getDeviceName() {
		return devInfo.getName();
	}

	public TopNodeInfo getDeviceInfo() {
		return devInfo;
	}

	public boolean ping() {
		try {
			InetAddress addr = InetAddress.getByName(devInfo.getIp());
			boolean ok = addr.isReachable(1000);
			// Broadcasts only on a change from reachable to unreachable; repeated failures send
			// nothing more until a success sets linkOk again.
			if (linkOk && !ok) {
				LinkBrokenNotify ntf = new LinkBrokenNotify();
				ntf.setDataBean(devInfo.getIp());
				ProtocolHandler.instance().broadcast(ntf);
			}
			linkOk = ok;
			return ok;
		} catch (Exception e) {
			return false;
		}
	}

	public void updateDeviceInfo(TopNodeInfo info) {
		if (null == info) {
			return;
		}
		this.devInfo = info;
	}

	public int getOfftimes() {
		return offtimes;
	}

	public static int getCurrentPoll() {
		return currentPoll;
	}
}
