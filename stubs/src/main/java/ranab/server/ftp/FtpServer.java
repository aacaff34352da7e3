// Stand-in for the ranab FTP server's FtpServer: reads the ftp.properties file FTPService hands it
// (host, port, root dir) and builds an Apache FtpServer serving that root to the anonymous user.
package ranab.server.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpServer {
	private final String address;
	private final int port;
	private final org.apache.ftpserver.FtpServer server;

	public FtpServer(File propsFile) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(propsFile)) {
			p.load(in);
		}
		address = p.getProperty("FtpServer.server.config.self.host");
		port = Integer.parseInt(p.getProperty("FtpServer.server.config.port", "21").trim());
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(address);
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(p.getProperty("FtpServer.server.config.root.dir"));
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
	}

	public org.apache.ftpserver.FtpServer getServer() {
		return server;
	}

	public int getServerPort() {
		return port;
	}

	public String getServerAddress() {
		return address;
	}
}
