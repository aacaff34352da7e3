/*
 * Receives SNMP traps on the port named in the server configuration file, with trap authentication
 * disabled. The receiver passes every trap to EMSTrapHandler. startService binds the port and then
 * submits the handler and EMSTrapSaver to the thread pool. If binding fails, it shows an error
 * dialog and exits the process. stopService only sets the two workers' stop flags.
 */
package com.bravimex.ems.server.trap;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.snmp2.SnmpException;
import com.bravimex.ems.server.ui.MessageDialog;
import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.utils.StrPicker;
import com.bravimex.ems.server.xmlreader.NVServerConfig;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;
import com.bravimex.ems.utils.pool.thread.ThreadPoolFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @Description: 陷阱接收服务类
 */
public class TrapService {
	/** 日志工具对象 */
	private static final Log logger = LogFactory.getLog(TrapService.class);
	/** 国际化工具对象 */
	private static final StrPicker picker = StrPicker.instance();
	private static TrapService service = null;
	// 陷阱接收者
	private SnmpTrapReceiver receiver = null;
	// 陷阱处理者
	private EMSTrapHandler trapHandler = EMSTrapHandler.instance();
	/**
	 * Getting the saver here runs its constructor, which counts the traps already in the database.
	 */
	private EMSTrapSaver trapSaver = EMSTrapSaver.instance();
	// 服务器配置
	NVServerConfig srvCfg = null;

	/**
	 * 构造函数
	 */
	private TrapService() {
		srvCfg = ServerConfigReader.read(ResourceFactory.getConfigPath()
				+ ServerConfigReader.cfgfile);
		receiver = new SnmpTrapReceiver();
		receiver.setTrapAuthEnable(false);
		// The handler is registered before the port is bound, so no received trap can arrive
		// without a listener.
		receiver.addTrapListener(trapHandler);
	}

	/**
	 * @return
	 */
	public static TrapService instance() {
		if (null == service) {
			service = new TrapService();
		}

		return service;
	}

	/**
	 * 启动服务
	 */
	public void startService() {
		try {
			// 绑定监听端口
			receiver.setPortWithExceptionMsg(srvCfg.getTrapPort());
			ThreadPoolFactory.applyWork(trapHandler);
			ThreadPoolFactory.applyWork(trapSaver);
			logger.info("Trap service start. Listen port " + srvCfg.getTrapPort());
		} catch (SnmpException e) {
			logger.error("Trap service start fail. Listen port "
					+ srvCfg.getTrapPort());
			MessageDialog
					.ErrorBox(String.format(picker.getString("err.srv.trapbind"),
							srvCfg.getTrapPort()));
			// The process exits with status 0 after the error dialog.
			System.exit(0);
		}
	}

	/**
	 * 停止服务
	 */
	public void stopService() {
		// Setting the flags lets each worker's loop end at its next check; the saver may take up
		// to its 10-second sleep to notice.
		if (trapHandler != null && trapSaver != null) {
			trapHandler.setStop(true);
			trapSaver.setStop(true);
			logger.warn("Trap service stopped.");
		} else
			logger.error("Trap service stopped fail.");
	}
}
