package com.bravimex.ems;

import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.transport.DBManager;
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
	/**
	 * Read and set under the class lock, so init and startService run once per JVM however many
	 * tests call in.
	 */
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

	/** Server up, client connected and logged in as admin; returns admin as the server gave it back. The login
	 * dialog or the reconnect loop may have logged the link in already: the server then refuses a second login on
	 * the session, and the link is used as it is. */
	public static synchronized ExUserInfo login() throws Exception {
		startServer();
		Connection.instance().deployEquals(ConfigRW.read());
		// A link that is already open is kept rather than reconnected.
		if (!Connection.instance().isLink())
			Connection.instance().connectTo();
		// The password goes over as the MD5 string of "admin", as the client's own login sends it.
		ExUserInfo u = ProtocolAdapt.login("admin", MD5.Create().getMD5ofStr("admin"));
		if (u != null)
			user = u;
		// When the login is refused, the FID=1 row is read instead and kept for later calls.
		return user != null ? user : (user = DBManager.listUserInfo("FID=1", null, null).get(0));
	}
}
