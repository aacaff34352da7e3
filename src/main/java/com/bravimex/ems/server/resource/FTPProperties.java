/*
 * Holds the FTP server settings (host address, port, log level, root and data directories) as a
 * Properties object shared through instance(). The constructor first fills in computed defaults.
 * If ftp.properties does not exist in the config directory, it creates the file and writes those
 * defaults to it. It then loads the file, so its values replace the defaults. saveConfig writes
 * the current values back in the same key=value layout, and getProperty falls back to
 * m_defaultValues for any key that has no value of its own.
 */
package com.bravimex.ems.server.resource;

import com.bravimex.ems.server.poll.PollService;
import com.bravimex.ems.server.utils.ResourceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * the ftp server current properties
 */
public class FTPProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory
			.getLog(PollService.class);

	public static final String FTP_SERVER_SELF_HOST = "FtpServer.server.config.self.host";// 服务器地址

	public static final String FTP_SERVER_PORT = "FtpServer.server.config.port";// 服务器端口

	public static final String FTP_SERVER_LOG_LEVEL = "FtpServer.server.config.log.level";// 日志级别

	public static final String FTP_SERVER_DIR_DATA = "FtpServer.server.config.data";// 配置文件目录

	public static final String FTP_SERVER_DIR_ROOT = "FtpServer.server.config.root.dir";// FTP根目录

	/**
	 * Consulted by getProperty only when this object itself has no value for the requested key.
	 */
	private Properties m_defaultValues = new Properties(); 

	private static FTPProperties ftppro = null;
	
	/**
	 * the constructor read config properties
	 */
	public FTPProperties() {
		// init the default values
		initDefaultValues(m_defaultValues);

		//initialize the ftp properties
		String ftpPropsPath = ResourceFactory.getConfigPath() + "ftp.properties";
		File dbPropFile = new File(ftpPropsPath);
		// Creating and saving the file before the load below means a first run ends with a file
		// holding the defaults just set, which load then reads back unchanged.
		if (!dbPropFile.exists()) {
            try {
				dbPropFile.createNewFile();
			} catch (IOException e) {
				logger.error("create ftp properties file fail");
				e.printStackTrace();
			}
            //use default config
            saveConfig();
		}
		FileInputStream ftpProps = null;
		try {
			ftpProps = new FileInputStream(dbPropFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// If the stream could not be opened, the values set by initDefaultValues stay in effect.
		if (ftpProps != null) {
			try {
				load(ftpProps);
			} catch (IOException e) {
				logger.error("Loading FTP properties failed", e);
			}
		} else {
			logger.warn("Loading FTP properties failed, will use default properties");
		}
	}
	

	/**
	 * Builds the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static FTPProperties instance() {
		if (ftppro == null)
			ftppro = new FTPProperties();

		return ftppro;
	}
	/**
	 * set the default config value to properties
	 */
	private void initDefaultValues(Properties values) { 
		// host 
		try {
			InetAddress address = InetAddress.getLocalHost();
			String  addr = address.getHostAddress();
			setProperty(FTP_SERVER_SELF_HOST, addr);
		} catch (UnknownHostException e) {
			logger.info("fail to get hostaddress");
			setProperty(FTP_SERVER_SELF_HOST, "");
		}
		// port 
		setProperty(FTP_SERVER_PORT, String.valueOf(21));
		// level 
		setProperty(FTP_SERVER_LOG_LEVEL, String.valueOf(3)); 
		// filepath
		String path = ResourceFactory.getFTPPath();
		// The regex matches a single backslash, so C:\ems\ftp becomes C:/ems/ftp; raw backslashes
		// would be read as escape characters when Properties.load reads the file back.
		path = path.replaceAll("\\\\", "/");
		setProperty(FTP_SERVER_DIR_ROOT, path); 
		//data 
		path = ResourceFactory.getConfigPath();
		path = path.replaceAll("\\\\", "/");
		setProperty(FTP_SERVER_DIR_DATA, path); 
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Properties#getProperty(java.lang.String)
	 */
	@Override
	public String getProperty(String key) {
		String property = super.getProperty(key);
		if (property == null) // if not found property, then read from default
			// properties
			property = m_defaultValues.getProperty(key);
		return property;
	}

	/**
	 * Writes the file by hand rather than through Properties.store, so values are written without
	 * escaping, in a fixed key order under a three-line comment header; any exception is only
	 * logged.
	 */
	public void saveConfig() {
		try {
	        String ftpPropsPath = ResourceFactory.getConfigPath() + "ftp.properties";
			FileWriter propOutFile = new FileWriter(ftpPropsPath);
			propOutFile.write("# \n");
			propOutFile.write("# EMS FTP Server Config File\n");
			propOutFile.write("# \n");
			propOutFile.write(FTP_SERVER_SELF_HOST + "=" + getProperty(FTP_SERVER_SELF_HOST));
			propOutFile.write("\n");
			propOutFile.write(FTP_SERVER_PORT + "=" + getProperty(FTP_SERVER_PORT));
			propOutFile.write("\n");
			propOutFile.write(FTP_SERVER_LOG_LEVEL + "=" + getProperty(FTP_SERVER_LOG_LEVEL));
			propOutFile.write("\n");
			propOutFile.write(FTP_SERVER_DIR_ROOT + "=" + getProperty(FTP_SERVER_DIR_ROOT));
			propOutFile.write("\n");
			propOutFile.write(FTP_SERVER_DIR_DATA + "=" + getProperty(FTP_SERVER_DIR_DATA));
			propOutFile.write("\n");
			propOutFile.flush();
			propOutFile.close();
		} catch (Exception ex) {
			logger.error("Error during ftp properties saving", ex);
		}
	}

}
