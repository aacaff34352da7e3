package com.bravimex.ems.server.startup;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.trap.TrapRuleManager;
import com.bravimex.ems.dbclient.utils.EmsDBException;
import com.bravimex.ems.server.plugin.ServerPluginEntry;
import com.bravimex.ems.server.poll.PollService;
import com.bravimex.ems.server.transport.EmsService;
import com.bravimex.ems.server.trap.TrapService;
import com.bravimex.ems.server.ui.MessageDialog;
import com.bravimex.ems.server.ui.ServerFrame;
import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.utils.StrPicker;
import com.bravimex.ems.server.utils.XMLOpt;
import com.bravimex.ems.server.xmlreader.NVServerConfig;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;
import com.bravimex.ems.utils.pool.thread.ThreadPoolFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The main server control program.
 */
public class Bootstrap {
	private static final Log logger = LogFactory
			.getLog(PollService.class);

	/**
	 * Daemon reference.
	 */
	private static Bootstrap daemon = null;
	
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Server configuration info.
	 */
	private static NVServerConfig srvCfg = null;
	/**
	 * Single-instance lock, held for the life of the process.
	 */
	private static FileLock lock = null;

	/**
	 * @return the server configuration information.
	 */
	public static NVServerConfig getSrvCfg() {
		return srvCfg;
	}

	/**
	 * set the server configuration.
	 * 
	 * @param srvcfg
	 *            the configuration for this server.
	 */
	public static void setSrvCfg(NVServerConfig srvcfg) {
		srvCfg = srvcfg;
	}


	/**
	 * <p>
	 * Init this daemon, the daemon will read the configuration file.
	 * </p>
	 * <p> After loading the configurations, the database is initialized, the
	 * thread pool is created and the plugins are installed.</p>
	 */
	public void init() {
		
		// first make the log folder path, or else, all codes who would use
		// logs have problems
		ResourceFactory.makeLogDir();
		// load srv config info.
		srvCfg = ServerConfigReader.read(ResourceFactory.getConfigPath()
				+ ServerConfigReader.cfgfile);

		// The JVM language code picks the language written into the config file when the option is
		// "auto".
		String locale = System.getProperty("user.language");

		// begin select langue
		if (srvCfg.getOpt().equals("auto")) {		
			String url = ResourceFactory.getConfigPath()
			+ ServerConfigReader.cfgfile;
  
				try {
					// Only "zh" selects Chinese; every other language code, "en" included, selects
					// English.
					if (locale.equals("zh")) {
						XMLOpt.updateXml(url, "langue", "chinese");
					} else if
					(locale.equals("en")) {
						XMLOpt.updateXml(url, "langue", "english");
					} else {
						XMLOpt.updateXml(url, "langue", "english");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}		
		// The locale comes from the config read earlier, so the XML update above changes only what
		// later reads of the file see.
		StrPicker.setLocale(srvCfg.getLangue());
		
		// initialize database
		DBCreator.setDbConfig(srvCfg.getDbCfg());
		// A database failure shows an error box but startup continues with the pool, plugins and
		// services.
		try {
			DBCreator.initDatabase();
		} catch (EmsDBException e) {
			MessageDialog.ErrorBox(picker
					.getString("err.linkdb")
					+ "\n" + e.getLocalizedMessage());
		}
		
		// create thread pool
		ThreadPoolFactory.initPool(srvCfg.getPoolCfg());
		logger.info("Poll service start. pool max size:" + srvCfg.getPoolCfg().getMaxActive());		
		// regsite plugin resources
		PluginConfigLoader loader = new PluginConfigLoader();
		TrapRuleManager mgr = new TrapRuleManager();
		Iterator<ServerPluginEntry> itr = loader.listPluginEntry().iterator();
		// Each plugin is started in the order listed in plugins.xml.
		while (itr.hasNext()) {
			ServerPluginEntry entry = itr.next();
			PluginManager.installPlugin(entry);
		}

		// Trap rules are loaded only after all plugins have registered their rule sets.
		List<TrapRuleInfo> rules = mgr.listTrapRule(null, null, null);
		PluginManager.getRulesManager().updateTrapRules(rules);
	}

	/**
	 * start the back service support the server. 3 services will start, bout
	 * are EmsService , PollService and TrapService
	 */
	public void startService() {
		// Services start in this order: EmsService, then PollService, then TrapService.
		EmsService.instance().startService();
		PollService.instance().startService();
		TrapService.instance().startService();
	}

	/**
	 * bring up the main frame after start all background services.
	 */
	public void showFrame() {		 
		// create main frame
		new ServerFrame(srvCfg);
	}

	/**
	 * A Main Function.
	 *
	 */
	public static void main(String[] args) {
	
		// lock file so only one server instance runs, then init and start program
		File tempdir = new File(System.getProperty("java.io.tmpdir"), "ems.lock");
		try {
			RandomAccessFile f = new RandomAccessFile(tempdir, "rw");
			FileChannel fc = f.getChannel();
			// Locks byte 0 of ems.lock; tryLock returns null when another process already holds
			// it, so a second server exits here.
			lock = fc.tryLock(0, 1, false);
			if(lock == null){
				MessageDialog.ErrorBox(picker.getString("err.srv.hasstart"));
				System.exit(0);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		// The daemon is created, initialized and started only once per JVM.
		if (daemon == null) {
			daemon = new Bootstrap();
			
			daemon.init();		
			daemon.startService();	
			
		}

		daemon.showFrame();

	}
}
