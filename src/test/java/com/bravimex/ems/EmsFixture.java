package com.bravimex.ems;

import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.MD5;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.server.startup.Bootstrap;

/**
 * Starts the EMS server in this JVM the way Bootstrap.main does (database, plugins, client service, polling,
 * traps; no tray window) against the MariaDB that resource/conf/nvsrv.cfg.xml names, and logs a client in
 * through the client's own transport with the client's configuration (resource/conf/nv.cfg.xml). Tests run with the repository root as working directory.
 */
public final class EmsFixture {
	private static boolean started = false;
	private static ExUserInfo user = null;

	private EmsFixture() {
	}

	public static synchronized void startServer() {
		if (!started) {
			Bootstrap daemon = new Bootstrap();
			daemon.init();
			daemon.startService();
			started = true;
		}
	}

	/** Server up, client connected and logged in as admin (once: the server refuses a second login on a
	 * session); returns the user the server gave back. */
	public static synchronized ExUserInfo login() throws Exception {
		startServer();
		Connection.instance().deployEquals(ConfigRW.read());
		if (user == null || !Connection.instance().isLink()) {
			if (!Connection.instance().isLink())
				Connection.instance().connectTo();
			user = ProtocolAdapt.login("admin", MD5.Create().getMD5ofStr("admin"));
		}
		return user;
	}
}
