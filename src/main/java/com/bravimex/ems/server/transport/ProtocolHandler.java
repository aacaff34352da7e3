/*
 * Receives client protocol messages over MINA sessions, lets a session run commands only after a
 * successful login, and keeps the logged-in sessions for broadcasts. On login success the account
 * is stored as the session's "user" attribute and the session joins the broadcast set. Each
 * failure raises a trap and increments the session's "tries" counter, and the third failure closes
 * the connection. Broadcasts write a message to every session in that set, giving each write a
 * fresh serial number. EMSTrapHandler calls broadcast from its own worker thread, so the session
 * set and the serial counter are shared across threads.
 */
package com.bravimex.ems.server.transport;

import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.dbclient.syslog.SyslogManager;
import com.bravimex.ems.dbclient.user.UserManager;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.LoginBean;
import com.bravimex.ems.protocol.client.LoginReq;
import com.bravimex.ems.protocol.server.LoginAck;
import com.bravimex.ems.server.startup.PluginManager;
import com.bravimex.ems.server.trap.EMSTrapHandler;
import com.bravimex.ems.server.utils.StrPicker;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;

/**
 * @Description: 用于接收来自客户端的通讯协议消息处理类
 */
public class ProtocolHandler extends IoHandlerAdapter {
	/** 日志工具对象 */
	private static final Log logger = LogFactory.getLog(ProtocolHandler.class);
	/** 服务处理实体 */
	private static ProtocolHandler handler = null;
	/** 国际化工具对象 */
	private static final StrPicker picker = StrPicker.instance();
	/** 已经连接的客户端集合-用于通知 */
	private Set<IoSession> legalSessions = null;
	/** 消息流水号 */
	private int serialNo = 0;

	/**
	 * @return
	 */
	public static ProtocolHandler instance() {
		// The instance is created lazily on the first call, and every later call returns that same
		// object.
		if (null == handler)
			handler = new ProtocolHandler();
		return handler;
	}

	/**
	 * 私有构造函数
	 */
	private ProtocolHandler() {
		// A synchronized wrapper is used because MINA callbacks add and remove sessions while
		// broadcast iterates over them; broadcast also locks the set itself.
		legalSessions = Collections
				.synchronizedSet(new HashSet<IoSession>());
	}

	/**
	 * @see org.apache.mina.common.IoHandler#exceptionCaught(org.apache.mina.common.IoSession,
	 *      java.lang.Throwable)
	 * @param session
	 * @param cause
	 * @throws Exception
	 */
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		// Any exception on a session closes it, and MINA then calls sessionClosed, which drops the
		// session from the broadcast set.
		session.close();
	}

	/**
	 * MINA会话消息处理，用于分发具体的业务处理方法
	 * 
	 * @see org.apache.mina.common.IoHandler#messageReceived(org.apache.mina.common.IoSession,
	 *      java.lang.Object)
	 * @param session
	 * @param obj
	 * @throws Exception
	 */
	public void messageReceived(final IoSession session, final Object obj)
			throws Exception {
		if (logger.isDebugEnabled())
			logger.debug("server recevied:" + obj.toString());
		// Objects that are not NVProtocol are dropped with no reply.
		if (!(obj instanceof NVProtocol))
			return;
		NVProtocol protocol = (NVProtocol) obj;
		// Login is checked before the "user" test because it is the only command an
		// unauthenticated session may send.
		if (CommandCode.CM_LOGIN_REQ == protocol.getCommand()) {
			handleLogin(session, protocol);
			return;
		}
		// Only a successful handleLogin sets "user", so every other command from a session that
		// has not logged in is ignored silently.
		if (!session.containsAttribute("user")) {
			return;
		}
		try {
			// Each request code goes to one static MessageHandler method, and unknown codes fall
			// to default and are ignored.
			switch (protocol.getCommand()) {
			case CommandCode.CM_SKHND_REQ:
				MessageHandler.handleShankHnd(session, protocol);
				break;
			case CommandCode.CM_QRYDB_REQ:
				MessageHandler.handleQueryDB(session, protocol);
				break;
			case CommandCode.CM_DELDB_REQ:
				MessageHandler.handleDeleteDB(session, protocol);
				break;
			case CommandCode.CM_UPDATEDB_REQ:
				MessageHandler.handleUpdateDB(session, protocol);
				break;
			case CommandCode.CM_INSDB_REQ:
				MessageHandler.handleInsertDB(session, protocol);
				break;
			case CommandCode.CM_LOGOUT_REQ:
				MessageHandler.handlLogout(session, protocol);
				break;
			case CommandCode.CM_QRYDEV_REQ:
				MessageHandler.handleQueryDev(session, protocol);
				break;
			case CommandCode.CM_UPDATEIMAGE_REQ:
				MessageHandler.handleUpdateImage(session, protocol);
				break;
			case CommandCode.CM_SENDIMAGE_REQ:
				MessageHandler.handleSetImage(session, protocol);
				break;
			case CommandCode.CM_QRYMAP_REQ:
				MessageHandler.handleQueryMap(session, protocol);
				break;
			case CommandCode.CM_INSSPLITTER_REQ:
				MessageHandler.handleInsertSplitter(session, protocol);
				break;
			case CommandCode.CM_GETALLNDSTATUS_REQ:
				MessageHandler.handlePushOldNodeStatus(session, protocol);
				break;
			case CommandCode.CM_BACKUPDB_REQ:
				MessageHandler.handleBackupDB(session, protocol);
				break;
			case CommandCode.CM_QUERYDBFILE_REQ:
				MessageHandler.handleQueryDBFile(session, protocol);
				break;
			case CommandCode.CM_RESTOREDBFILE_REQ:
				MessageHandler.handleRestoreDBFile(session, protocol);
				break;
			case CommandCode.CM_APPLYMONITOR_REQ:
				MessageHandler.handleApplyMonitor(session, protocol);
				break;
			case CommandCode.CM_CLOSEMONITOR_REQ:
				MessageHandler.handleCancelMonitor(session, protocol);
				break;
			case CommandCode.CM_QRYDBCOUNT_REQ:
				MessageHandler.handleQueryDBCount(session, protocol);
				break;
			case CommandCode.CM_DELETEIMAGE_REQ:
				MessageHandler.handleDeleteImage(session, protocol);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Handler exceptions are printed and swallowed, so the session stays open, unlike an
			// exception raised outside this try, which reaches exceptionCaught.
			e.printStackTrace();
		}
	}

	/**
	 * 会话关闭后，从通知集合中清除该会话
	 * 
	 * @see org.apache.mina.common.IoHandler#sessionClosed(org.apache.mina.common.IoSession)
	 * @param session
	 * @throws Exception
	 */
	public void sessionClosed(final IoSession session) throws Exception {
		// Removing a session that never joined, such as one whose login failed, leaves the set
		// unchanged.
		legalSessions.remove(session);
		logger.info(session.getRemoteAddress() + " disconnect.");
	}

	/**
	 * 处理用户登录请求
	 * 
	 * @param session
	 * @param protocol
	 */
	private void handleLogin(IoSession session, NVProtocol protocol) {
		// The cast relies on CM_LOGIN_REQ messages being LoginReq instances, and this call sits
		// outside the try in messageReceived, so a failure here propagates out of it.
		LoginReq req = (LoginReq) protocol;
		LoginBean bean = (LoginBean) req.getDataBean();
		LoginAck ack = new LoginAck();
		ack.setDataBean(null);
		// The ack echoes the request's serial number so the client can match the reply to its
		// request.
		ack.setSerialNO(req.getSerialNO());
		// A second login on an already logged-in session is rejected without raising a trap or
		// counting a try.
		if (session.containsAttribute("user")) {
			ack.setErrorCode(ErrorCode.ERR_FAILURE);
			session.write(ack);
			return;
		}
		// sessionCreated stores 0 here, so the counter exists for any session MINA created through
		// this handler.
		Integer cnt = (Integer) session.getAttribute("tries");
		UserManager manager = new UserManager();
		ExUserInfo info = manager.login(bean.getUsername(), bean.getPassword());
		if (null != info) { // 登录成功
			ack.setErrorCode(ErrorCode.ERR_SUCCESS);
			ack.setDataBean(info);
			session.write(ack);
			session.setAttribute("user", info);
			// From here on, broadcast includes this session.
			legalSessions.add(session);
			// 插入系统日志
			SyslogManager mgr = new SyslogManager();
			SyslogInfo logifo = new SyslogInfo();
			logifo.setLevel("INFO");
			logifo.setUserid(info.getId());
			// The log text comes from a localized template filled with the account and the remote
			// address.
			logifo.setLog(String.format(picker.getString("log.info.login"), info
					.getAccount(), String.valueOf(session.getRemoteAddress())));
			mgr.insertSyslogInfo(logifo);
			logger.info(session.getRemoteAddress() + " User:"
					+ info.getAccount() + " login.");
		} else { // 登录失败
			// A failed login becomes a trap with NEID -1 and kind 1, its severity taken from rule
			// 1 of the rules for system id 0; EMSTrapHandler queues it to be saved and broadcast
			// to logged-in clients.
			ExTrapInfo trap = new ExTrapInfo();
			trap.setNEID(-1);
			trap.setKind(1);
			trap.setAccount(bean.getUsername());
			trap.setHost(String.valueOf(session.getRemoteAddress()));
			trap.setTrapTime(System.currentTimeMillis());
			trap.setTrapDesc(String
					.format(picker.getString("login-fail"), bean.getUsername()));
			trap.setSeverity(PluginManager.getRulesManager().getTrapRules(0)
					.getRule(1).getSeverity().toInt());
			// 保存错误陷阱
			EMSTrapHandler.instance().receivedTrap(trap);
			ack.setErrorCode(ErrorCode.ERR_FAILURE);
			ack.setDataBean(info);
			session.write(ack);
			// Starting from 0, the first failure stores 1 and the second stores 2; the third
			// reaches 3 and closes the session, so each connection gets three attempts.
			if (3 == (cnt = new Integer(cnt.intValue() + 1)))
				// 连接尝试次数达到3次，关闭连接
				session.close();
			else
				session.setAttribute("tries", cnt);
		}
	}

	/**
	 * 连接建立
	 * 
	 * @see org.apache.mina.common.IoHandler#sessionCreated(org.apache.mina.common.IoSession)
	 * @param session
	 * @throws Exception
	 */
	public void sessionCreated(IoSession session) throws Exception {
		// This is the per-connection login attempt counter that handleLogin reads and increments.
		session.setAttribute("tries", new Integer(0));
		logger.info(session.getRemoteAddress() + " connected.");
	}

	/**
	 * 序列号递增同步方法
	 * 
	 * @return
	 */
	public int nextSerialNo() {
		// The lock guards serialNo across threads; when ++ reaches Integer.MAX_VALUE, that value
		// is returned and the counter resets to 0, so numbers run 1 to MAX_VALUE and never go
		// negative.
		synchronized (this) {
			int ret = ++serialNo;
			if (ret == Integer.MAX_VALUE)
				serialNo = 0;
			return ret;
		}
	}

	/**
	 * 消息广播，广播给已经连接客户端
	 * 
	 * @param protocol
	 */
	public void broadcast(NVProtocol protocol) {
		// 同步通知所有客户端
		Iterator<IoSession> itr;
		// Iterating a synchronizedSet requires holding its lock, so concurrent add or remove waits
		// until the loop ends; the same protocol object gets a new serial before each session's
		// write.
		synchronized (legalSessions) {
			itr = legalSessions.iterator();
			while (itr.hasNext()) {
				IoSession session = itr.next();
				protocol.setSerialNO(nextSerialNo());
				session.write(protocol);
			}
		}
	}
}
