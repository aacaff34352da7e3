package com.bravimex.ems.server.transport;

import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.xmlreader.NVServerConfig;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.net.InetSocketAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.mina.common.IoAcceptor;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;

/**
 * EMS Service
 * Binds the configured address and port and waits for the connection of Client.
 * The codec is java Serialization
 * method startService : start the ems service within the IoService framework
 * method instance : to implement singleton pattern
 * method stopService : destroy the service and disconnect all the connected session
 *
 */
public class EmsService {
	
	private static final Log logger = LogFactory.getLog(EmsService.class);

	private static EmsService srv = null;
	IoAcceptor acceptor = new SocketAcceptor();
	
	private EmsService(){
		;
	}
	
	public static EmsService instance(){
		if(null == srv)
			srv = new EmsService();
		return srv;
	}
	
	public void startService(){
		NVServerConfig srvCfg = ServerConfigReader.read( ResourceFactory.getConfigPath() + ServerConfigReader.cfgfile);
		String ip = srvCfg.getEmsBind();
		int port = srvCfg.getEmsPort();
		SocketAcceptorConfig cfg = new SocketAcceptorConfig();
		// Only the Java types and the project's and the SNMP library's classes are read from a client.
		ObjectInputFilter.Config.setSerialFilter(
				ObjectInputFilter.Config.createFilter("java.**;com.bravimex.**;com.adventnet.**;!*"));
		cfg.getFilterChain().addLast( "codec", new ProtocolCodecFilter( new ObjectSerializationCodecFactory() ) );
		try {
			acceptor.bind(new InetSocketAddress(ip, port), ProtocolHandler.instance(), cfg);
			
			logger.info( "Start EMS Service on port " + port );
		} catch (IOException e) {
			logger.error("Bind port fail. port " + port + " may be used or ip error.");
			System.exit(0);
		}
	}

	public void stopService(){
		acceptor.unbindAll();
		logger.warn("EMS Service stopped.");
	}
}
