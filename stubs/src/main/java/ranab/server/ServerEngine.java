// Stand-in for the ranab FTP server's ServerEngine: starts and stops the minimalftp server built by
// ranab.server.ftp.FtpServer.
package ranab.server;

import java.io.IOException;
import java.net.InetAddress;

import ranab.server.ftp.FtpServer;

public class ServerEngine {
	private final FtpServer ftp;

	public ServerEngine(FtpServer ftp) {
		this.ftp = ftp;
	}

	public void startServer() throws IOException {
		ftp.getServer().listen(InetAddress.getByName(ftp.getServerAddress()), ftp.getServerPort());
	}

	public void stopServer() {
		try {
			ftp.getServer().close();
		} catch (IOException e) {
			// already closed
		}
	}
}
