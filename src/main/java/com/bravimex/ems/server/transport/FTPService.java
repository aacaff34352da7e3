/*
 * Runs one embedded FTP server for the EMS server. instance() hands out a single lazily created
 * FTPService. startService() makes sure the configured root directory and the ftp.properties file
 * exist, then builds an FtpServer from that file and starts it through a ServerEngine.
 * stopService() stops that engine if one was created.
 */
package com.bravimex.ems.server.transport;

import com.bravimex.ems.server.resource.FTPProperties;
import com.bravimex.ems.server.utils.ResourceFactory;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ranab.server.ServerEngine;
import ranab.server.ftp.FtpServer;

public class FTPService {
	private static final Log logger = LogFactory.getLog( FTPService.class );
	private static FTPService ftp = null;
	private static String FTP_FILE = "ftp.properties";
    private FtpServer server = null;
    private ServerEngine engine = null;
	private FTPService() {
		;
	}
	
	public static FTPService instance(){
		if(null == ftp)
			ftp = new FTPService();
		return ftp;
	}

	public void startService(){
		String dir = FTPProperties.instance().getProperty("FtpServer.server.config.root.dir");
		File fdir = new File(dir);
		if(!fdir.exists()){
			fdir.mkdirs();
		}
		String ftpPropsPath = ResourceFactory.getConfigPath() + FTP_FILE;
		
		File file = new File(ftpPropsPath);
		// When the properties file is missing, saveConfig() is called before FtpServer is built
		// from that path.
		if(!file.exists()) FTPProperties.instance().saveConfig();
		
		boolean serverStarted = false;
		int maxRetry = 5;
		int current = 0;
		// There are up to five attempts. A failure to build the server goes straight to the next
		// attempt, and an IOException on start is logged only on the fifth attempt, so earlier
		// start failures are silent.
		while(!serverStarted && current < maxRetry){
			
			current++;			
			try {
				server = new FtpServer(file);
			} catch (Exception e1) {
				logger.error("create FTP Server fail from " + ftpPropsPath, e1);
				continue;
			}
			engine = new ServerEngine(server);
			
			try {
				engine.startServer();
				serverStarted = true;
				logger.info( "Start FTP Server on port " + server.getServerPort());
			} catch (IOException e) {
				if(current == maxRetry)
					logger.error("start FTP Server fail on ip:" + server.getServerAddress() + " port " + server.getServerPort(), e);
			}
			
		}
	}

	public void stopService(){
		if(engine != null) engine.stopServer();
		logger.warn("FTP Server Service stopped.");
	}
    
}
