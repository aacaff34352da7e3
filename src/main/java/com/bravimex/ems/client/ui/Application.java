/*
 * Starts the client and holds its shared static state. main reads the saved configuration and,
 * when its mode is "auto", picks the language from the JVM locale and saves it. A splash window
 * then tracks loading MIB files, applying the skin and tree and font defaults, starting the thread
 * pool and installing plugins. Next a modal login dialog runs, and the main frame opens only when
 * it returns 0. The config and the logged-in user stay in static fields read through getters, and
 * the path helpers build folders under the working directory.
 */
package com.bravimex.ems.client.ui;

import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.client.plugin.ClientPluginEntry;
import com.bravimex.ems.client.plugin.PluginConfigLoader;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.ui.frames.LoginDialog;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.top.DefaultTree;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.client.utils.SystemConfig;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.pool.PoolConfig;
import com.bravimex.ems.utils.pool.thread.ThreadPoolFactory;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Application {
	private static final Log logger = LogFactory.getLog(Application.class);
	
	private static SystemConfig sysConfig = null;

	private static ExUserInfo currentUser = null;
	
	/**
	 * Changed only through setLocale; main reads the JVM language into a local variable of the
	 * same name, not into this field.
	 */
	private static String locale = "en";
	private static StrPicker picker = StrPicker.instance();
	public static Splash sp = null;

	public static void main(String[] args) {
		// The JVM's language code, e.g. "zh" on a Chinese system or "en" on an English one.
		String locale = System.getProperty("user.language");
		
		try {
			sysConfig = ConfigRW.read();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// in "auto" mode the language follows the system locale
		if (sysConfig.getOpt().equals("auto")) {
			// Only "zh" selects chinese; "en" and any other code select english, and each branch
			// saves the choice at once with ConfigRW.write.
			if (locale.equals("zh")) {
				sysConfig.setLangue("chinese");
				ConfigRW.write(sysConfig);
			} else if (locale.equals("en")) {
				sysConfig.setLangue("english");
				ConfigRW.write(sysConfig);
			} else {
				sysConfig.setLangue("english");
				ConfigRW.write(sysConfig);
			}
		}
        
		// The bar range is set to 5 and each nextStep adds 1, so the two fixed steps plus one per
		// plugin fill it.
		sp = Splash.showSplsh();
		sp.setMax(5);
		
		try {
			sp.nextStep("read config file:nv.cfg.xml", 1);
			// Read again after the auto-language write, so the object in memory matches the saved
			// file.
			sysConfig = ConfigRW.read();
		} catch (Exception e) {
			logger.error(picker.getString("error.cfg.readfail"), e);
		}
		
		sp.nextStep("loading mib files", 1);
		MibOperations mibs = MibOperationsFactory.createMibOptions();
		// Without MIB definitions the client cannot go on and exits with status 0.
		if ( null == mibs ) {
			logger.error("load mibs fail.");
			System.exit(0);
		}
		
		String langue = sysConfig.getLangue();
		// The stored name is normalised to the entry at its index in suportLangue, while setLocale
		// receives the name as read.
		int idx = StrPicker.getLocalIndex(langue);
		sysConfig.setLangue(StrPicker.suportLangue.get(idx));
		StrPicker.setLocale(langue);
		
		FilePicker.makeLogDir();
		try {
			// A skin that fails to load is ignored, so the default look and feel stays.
			UIManager.setLookAndFeel(sysConfig.getSkin());
		} catch (Exception e1) {
		}
		
		UIManager.put("Tree.hash",new ColorUIResource(Color.LIGHT_GRAY));
		
		UIManager.put("Tree.lineTypeDashed", true);
		
		UIManager.put("Tree.expandedIcon", getIcon("minus.gif"));
		UIManager.put("Tree.collapsedIcon", getIcon("plus.gif"));		
		
		// use the same plain font for all components
		FontUIResource fontRes = new FontUIResource(new Font("Dialog",Font.PLAIN,12));
		// Every default whose value is a FontUIResource is replaced with the single Dialog plain
		// 12 font; other defaults are left unchanged.
		Enumeration keys = UIManager.getDefaults().keys();
		while(keys.hasMoreElements()){
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if(value instanceof FontUIResource){
				UIManager.put(key,fontRes);
			}
		}
		
		// The pool is started before plugins are installed and before login.
		ThreadPoolFactory.initPool(new PoolConfig());
		
		installPlugin();
		
		// installPlugin reads sp, so it must run before the splash is disposed and cleared here.
		sp.dispose();
		sp = null;
		
		LoginDialog loginDialog = new LoginDialog();
		SystemConfig cfg = null;
		try {
			// The dialog gets a BeanUtils property copy, so its edits do not change sysConfig
			// directly; if cloning fails, null is passed.
			cfg = (SystemConfig)BeanUtils.cloneBean(sysConfig);
		}
		 catch(Exception ex) {
			 logger.debug(ex);
		 }
		loginDialog.setSysConfig(cfg);
		loginDialog.setModal(true);
		// The dialog is modal, so this call blocks until it closes.
		loginDialog.setVisible(true);
		
		// Any result other than 0 ends the program without opening the main frame.
		if (loginDialog.getModelResult() != 0) {
			System.exit(0);
			return;
		}
		
		MainFrame mainFrame = MainFrame.instance();
		mainFrame.setLoginDia(loginDialog);
		mainFrame.setVisible(true);
	}
	
	private static void installPlugin() {
		// Plugins are handled in list order: each one moves the splash by a step, is initialised,
		// then registered with PluginManager. An exception from one plugin stops the rest and
		// leaves main.
		Iterator<ClientPluginEntry> itr = PluginConfigLoader.listPluginEntry().iterator();
		while( itr.hasNext() ) {
			ClientPluginEntry entry = itr.next();
			sp.nextStep("Initialize " + entry.getPluginName(), 1);
			entry.initialize();
			PluginManager.installPlugin(entry);
		}
	}

	public static ExUserInfo getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(ExUserInfo currentUser) {
		Application.currentUser = currentUser;
	}

	public static int getCurrentRight() {
		// Gives -1 while no user is logged in.
		return currentUser == null ? -1 : currentUser.getRight();
	}

	public static SystemConfig getSysConfig() {
		return sysConfig;
	}

	public static void setSysConfig(SystemConfig sysConfig) {
		Application.sysConfig = sysConfig;
	}

	/**
	 * Built from the working directory with a trailing separator; e.g. "/opt/ems/" gives a
	 * resource path of "/opt/ems/resource/" and a config path of "/opt/ems/resource/conf/".
	 */
	public static String getRootPath() {
		return System.getProperty("user.dir") + File.separator;
	}
    
    public static String getResourcePath() {
    	return getRootPath() + "resource" + File.separator;
    }
    
    public static String getConfigPath() {
    	return getResourcePath() + "conf" + File.separator;
    }
    
    public static String getMibFilePath() {
    	return getResourcePath() + "mibs" + File.separator;
    }
    
    public static String getImagePath() {
    	return getResourcePath() + "images" + File.separator;
    }
    
    public static String getLocale() {
    	return locale;
    }
    
    public static void setLocale(String cur_local) {
    	locale = cur_local;
    }
	
	private static Icon getIcon(String file) {
		// The path is looked up on the classpath; a missing file gives null, not an exception.
		URL url = DefaultTree.class.getResource("/com/bravimex/ems/client/ui/top/icon/" + file);
		return null == url? null : new ImageIcon(url);
	}
}
