// Stand-in for the ranab FTP server's FtpServer: reads the ftp.properties file FTPService hands it
// (host, port, root dir) and builds a minimalftp server giving anonymous users that root folder.
package ranab.server.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import com.guichaguri.minimalftp.FTPServer;
import com.guichaguri.minimalftp.impl.NativeFileSystem;
import com.guichaguri.minimalftp.impl.NoOpAuthenticator;

public class FtpServer {
	private final String address;
	private final int port;
	private final FTPServer server;

	public FtpServer(File propsFile) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(propsFile)) {
			p.load(in);
		}
		address = p.getProperty("FtpServer.server.config.self.host");
		port = Integer.parseInt(p.getProperty("FtpServer.server.config.port", "21").trim());
		File root = new File(p.getProperty("FtpServer.server.config.root.dir"));
		server = new FTPServer(new NoOpAuthenticator(new NativeFileSystem(root)));
	}

	public FTPServer getServer() {
		return server;
	}

	public int getServerPort() {
		return port;
	}

	public String getServerAddress() {
		return address;
	}
}
