// Stand-in for the ranab FTP server's ServerEngine: starts and stops the Apache FtpServer built by
// ranab.server.ftp.FtpServer.
package ranab.server;

import java.io.IOException;

import org.apache.ftpserver.ftplet.FtpException;

import ranab.server.ftp.FtpServer;

public class ServerEngine {
	private final FtpServer ftp;

	public ServerEngine(FtpServer ftp) {
		this.ftp = ftp;
	}

	public void startServer() throws IOException {
		try {
			ftp.getServer().start();
		} catch (FtpException e) {
			throw new IOException(e);
		}
	}

	public void stopServer() {
		ftp.getServer().stop();
	}
}
