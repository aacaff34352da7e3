/*
 * Builds the EMS client's single main window. It holds a menu bar, a toolbar, a topology tree on
 * the left, a map tab on the right, alarm and operation-log tabs at the bottom, and a status bar.
 * Each component comes from a getter that creates it on first call and caches it in a field, so
 * initialize() builds the whole window through getJJMenuBar and getJContentPane. Selecting in the
 * tree sets which actions are enabled and can put a device submenu at the top of the config menu.
 * On a locale change, localeChanged renames actions, retitles menus and tabs, then rebuilds each
 * menu and re-adds the plugin actions kept in emsacts.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.PluginConfigLoader;
import com.bravimex.ems.client.transport.ClientPorotocolHandler;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.actions.AboutAct;
import com.bravimex.ems.client.ui.actions.AddDeviceAct;
import com.bravimex.ems.client.ui.actions.AddTopNodeAct;
import com.bravimex.ems.client.ui.actions.AlarmThreshHoldAction;
import com.bravimex.ems.client.ui.actions.ChangeMapAct;
import com.bravimex.ems.client.ui.actions.ConfigTrapRuleAct;
import com.bravimex.ems.client.ui.actions.DBAlterAct;
import com.bravimex.ems.client.ui.actions.DBBackupAct;
import com.bravimex.ems.client.ui.actions.DBRestoreAct;
import com.bravimex.ems.client.ui.actions.DelTopNodeAct;
import com.bravimex.ems.client.ui.actions.DeviceUpgradeAct;
import com.bravimex.ems.client.ui.actions.EMSAbstractAction;
import com.bravimex.ems.client.ui.actions.EMSAction;
import com.bravimex.ems.client.ui.actions.LangueMenu;
import com.bravimex.ems.client.ui.actions.LookAndFeelMenu;
import com.bravimex.ems.client.ui.actions.ModTopNodeAct;
import com.bravimex.ems.client.ui.actions.MonitorAction;
import com.bravimex.ems.client.ui.actions.PingAct;
import com.bravimex.ems.client.ui.actions.QueryTrapAct;
import com.bravimex.ems.client.ui.actions.ShowMibBrowserAct;
import com.bravimex.ems.client.ui.actions.ShowTrapWindowAct;
import com.bravimex.ems.client.ui.actions.ShutdownAct;
import com.bravimex.ems.client.ui.actions.SysConfigAct;
import com.bravimex.ems.client.ui.actions.SysLogAct;
import com.bravimex.ems.client.ui.actions.UploadFileAct;
import com.bravimex.ems.client.ui.actions.UserManageAct;
import com.bravimex.ems.client.ui.ctrls.atlas.topmap.AtlasManipulator;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.DefaultTree;
import com.bravimex.ems.client.ui.top.SitusTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeListener;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.ui.top.TopTreeRootNode;
import com.bravimex.ems.client.ui.traptab.TrapTable;
import com.bravimex.ems.client.ui.traptab.TrapTableModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.utils.component.StatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: EMS客户端操作界面
 * </p>
 * <p>
 * Description: 客户端操作主窗口，是类的单体实例，通过instance获得该类实例
 * </p>
 * 
 */

public class MainFrame extends JFrame implements I18NListener {

	private static final Log logger=LogFactory.getLog(MainFrame.class);

	private static final long serialVersionUID = 1L;

	/**
	 * The one instance, filled by instance() on its first call.
	 */
	private static MainFrame mainFrame = null;

	private JPanel jContentPane = null;

	private JMenuBar jJMenuBar = null;

	private JMenu menuSys = null;

	private JMenu menuTrap = null;

	private JMenu menuConfig = null;

	private JMenu menuPerformance = null;

	private JMenu menuHelp = null;

	private JMenu menuAdd = null;

	private LangueMenu menuLangue = null;

	/**
	 * Submenu of the selected node's own actions. The tree selection listener puts it at index 0
	 * of the config menu with a separator after it, and takes it out again.
	 */
	private JMenu miDevice = null;

	private LookAndFeelMenu menulf = null;

	private JPopupMenu popMenuTrap = null;

	private JPopupMenu popMenuTree = null;

	private JSplitPane jspnUpDown = null;

	private JSplitPane jspnLeftRight = null;

	private JPanel jPanel1 = null;

	private JToolBar jToolBar1 = null;

	private JScrollPane jScrollPane1 = null;

	private DefaultTree topTree = null;

	private JPanel jPanel = null;

	private JScrollPane jbtmScrollPan = null;

	private JScrollPane jspOperLog = null;

	private TrapTable trapTable = null;

	private JPanel panBottom = null;

	private JTabbedPane jtblPan = null;

	private JTabbedPane jtblPanLog = null;

	private AtlasManipulator smpAtlas = null;

	private JMenuItem miNVToNE = null;

	private JMenuItem miDelTrap = null;

	private LoginDialog loginDia = null;

	private JList operLogList = null;

	private StatusBar statusBar = null;

	private JMenuItem miAck = null;

	/**
	 * Window listener that logs the session out when the window is closing.
	 */
	private MainHandler hadnler = new MainHandler();

	/**
	 * Plugin actions that go into the config or performance menu. They are kept so
	 * restoreExternAction can add them again each time those menus are rebuilt.
	 */
	private List<EMSAction> emsacts = null;

	private StrPicker picker = StrPicker.instance();

	private JMenu MenuSysDBMaintain = null;

	private MainFrame() {
		initialize();

	}

	/**
	 * Creates the frame on the first call and returns that same object on every later call. The
	 * first call builds the whole window, so it must run on the Swing event thread like any other
	 * component construction.
	 */
	public static MainFrame instance() {
		if (null == mainFrame) {
			mainFrame = new MainFrame();
		}
		return mainFrame;
	}

	/**
	 * windowClosing is where the server logout is sent. It runs when the user asks to close,
	 * before the frame's exit-on-close operation ends the application.
	 */
	class MainHandler extends WindowAdapter {
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
		 */
		public void windowClosed(WindowEvent e) {
			
			logger.info(picker.getString("info.session.logout"));

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		public void windowClosing(WindowEvent e) {
			ProtocolAdapt.logout();

		}

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Must exist before instalExternAction below adds plugin actions to it.
		emsacts = new ArrayList<EMSAction>();
		// Registers this frame for locale events, which later arrive at localeChanged.
		StrPicker.addI18NListener(this);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Leaves 25 pixels of the screen height free; for example a 1080-pixel screen gives 1055.
		// This is the frame size if the platform does not honour the maximized state set below.
		dimension.height = dimension.height - 25;
		setPreferredSize(dimension);
		setSize(dimension);
		this.setJMenuBar(getJJMenuBar());
		// Adds plugin actions to the config and performance menus, which the menu bar built just
		// above.
		instalExternAction();
		this.setContentPane(getJContentPane());
		this.setTitle(picker.getString("ui.title.application")); //$NON-NLS-1$
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setIconImage(FilePicker.getClassImage(this.getClass(), "computer.png"));
		this.setExtendedState(MAXIMIZED_BOTH);
		// Runs after the content pane exists because it selects the first tree row, and the
		// selection listener then updates actions and menus.
		this.installListener();
		// Sets action enablement from the current right and the selection made by installListener.
		initRight();

	}

	/**
	 * 添加事件监听器
	 */
	private void installListener() {
		this.addWindowListener(this.hadnler);
		// Pushed messages from the server reach both the alarm table model and the trap-window
		// action.
		ClientPorotocolHandler.instance().addPushedMessageListener(TrapTableModel.getCurrentTrapModel());
		ClientPorotocolHandler.instance().addPushedMessageListener(ShowTrapWindowAct.instance());
		// The map component receives both tree selection and tree model events, so it follows what
		// the user picks in the tree.
		this.addTopTreeListener(this.getSmpAtlas());

		// Selecting row 0 fires the selection listener once at startup, so Ping, delete, modify
		// and change-map start in a state that matches a selection.
		topTree.setSelectionRow(0);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJspnUpDown(), BorderLayout.CENTER); //$NON-NLS-1$
			jContentPane.add(getJToolBar1(), BorderLayout.NORTH); //$NON-NLS-1$
			jContentPane.add(getStatusBar(), BorderLayout.SOUTH); //$NON-NLS-1$

		}
		return jContentPane;
	}

	/**
	 * 状态栏
	 * 
	 * @return
	 */
	private StatusBar getStatusBar() {
		// Cell 0 shows the current user and cell 1 shows the newest operation-log entry. The
		// widths given are 60 and 120.
		if (statusBar == null) {
			statusBar = new StatusBar();
			statusBar.addCell(60);
			statusBar.addCell(120);
			String s = picker.getString("ui.label.curusr");
			// With no logged-in user, only the label is shown.
			s = s + (Application.getCurrentUser() == null ? "" : Application.getCurrentUser().getAccount());
			statusBar.showStatusMsg(s, 0);
			// When the operation log grows, the last entry is shown in the status bar. The log
			// list then selects that entry and scrolls to it. This assumes entries are appended at
			// the end of the model.
			LogListModel.operationLogModel().addListDataListener(new ListDataListener() {

				public void contentsChanged(ListDataEvent e) {

				}

				public void intervalAdded(ListDataEvent e) {
					LogListModel logmd = LogListModel.operationLogModel();
					String log = logmd.getElementAt(logmd.getSize() - 1).toString();
					statusBar.showStatusMsg(log, 1);
					getOperLogList().setSelectedIndex(logmd.getSize() - 1);
					getOperLogList().ensureIndexIsVisible(getOperLogList().getSelectedIndex());
				}

				public void intervalRemoved(ListDataEvent e) {

				}

			});
		}
		return statusBar;
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();

			// Menus appear left to right in this order: system, alarm, config, performance, help.
			jJMenuBar.add(getMenuSys());
			jJMenuBar.add(getMenuTrap());
			jJMenuBar.add(getMenuConfig());
			jJMenuBar.add(getMenuPerformance());
			jJMenuBar.add(getMenuHelp());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes menuSys
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuSys() {
		// Builds the system menu: configuration, MIB browser, the database maintenance submenu,
		// user management, then shutdown, with separators between the groups.
		if (menuSys == null) {
			menuSys = new JMenu();
			menuSys.setText(picker.getString("ui.menu.sys"));
			menuSys.setMnemonic(java.awt.event.KeyEvent.VK_S);

			menuSys.add(SysConfigAct.instance());

			menuSys.add(ShowMibBrowserAct.instance());
			menuSys.addSeparator();
			//数据库维护菜单
			menuSys.add(getMenuSysDBMaintain());
			getMenuSysDBMaintain().add(DBAlterAct.instance());
			getMenuSysDBMaintain().add(DBBackupAct.instance());
			getMenuSysDBMaintain().add(DBRestoreAct.instance());
			menuSys.addSeparator();
			menuSys.add(UserManageAct.instance());

			menuSys.addSeparator();
			menuSys.add(ShutdownAct.instance());

		}
		return menuSys;
	}

	// 系统菜单国际化
	private void restoreMenuSys() {
		// Rebuilds the system menu with the same items in the same order as getMenuSys. The
		// database submenu is cleared before its three actions are added again; otherwise each
		// language change would add them twice.
		getMenuSys().removeAll();
		getMenuSys().add(SysConfigAct.instance());
		getMenuSys().add(ShowMibBrowserAct.instance());
		menuSys.addSeparator();
		//数据库维护菜单
		menuSys.add(getMenuSysDBMaintain());
		getMenuSysDBMaintain().removeAll();
		getMenuSysDBMaintain().add(DBAlterAct.instance());
		getMenuSysDBMaintain().add(DBBackupAct.instance());
		getMenuSysDBMaintain().add(DBRestoreAct.instance());;

		menuSys.addSeparator();
		getMenuSys().add(UserManageAct.instance());
		getMenuSys().addSeparator();
		getMenuSys().add(ShutdownAct.instance());
		
	}

	/**
	 * This method initializes menuTrap
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuTrap() {
		if (menuTrap == null) {
			menuTrap = new JMenu();
			menuTrap.setText(picker.getString("ui.menu.trap"));
			menuTrap.setMnemonic(java.awt.event.KeyEvent.VK_A);
			menuTrap.setSize(new Dimension(39, 23));
			menuTrap.add(QueryTrapAct.instance());
			menuTrap.add(ConfigTrapRuleAct.instance());
			menuTrap.add(SysLogAct.instance());
			menuTrap.add(ShowTrapWindowAct.instance());

		}
		return menuTrap;
	}

	// 告警管理菜单国际化
	private void restoreMenuTrap() {
		// Clears and refills the alarm menu with the same four actions that getMenuTrap adds.
		getMenuTrap().removeAll();
		menuTrap.add(QueryTrapAct.instance());
		menuTrap.add(ConfigTrapRuleAct.instance());
		menuTrap.add(SysLogAct.instance());
		menuTrap.add(ShowTrapWindowAct.instance());
		
	}

	/**
	 * This method initializes menuConfig
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuConfig() {
		// Builds the config menu: an Add submenu for top nodes and devices, then modify, delete,
		// change map, upload and device upgrade. Plugin actions whose parent is "config" are added
		// at the end by restoreExternAction.
		if (menuConfig == null) {
			menuConfig = new JMenu();
			menuConfig.setText(picker.getString("ui.menu.set"));
			menuConfig.setMnemonic(java.awt.event.KeyEvent.VK_C);

			getMenuAdd().add(AddTopNodeAct.instance());
			getMenuAdd().add(AddDeviceAct.instance());
			menuConfig.add(getMenuAdd());
			menuConfig.add(ModTopNodeAct.instance());
			menuConfig.add(DelTopNodeAct.instance());
			menuConfig.addSeparator();

			menuConfig.add(ChangeMapAct.instance());

			menuConfig.add(UploadFileAct.instance());

			menuConfig.add(DeviceUpgradeAct.instance());

		}
		return menuConfig;
	}

	// 配置管理菜单的国际化
	private void restoreMenuConfig() {
		// Clearing the config menu also drops any device submenu put in by the tree selection
		// listener. That listener checks index 0 before it removes anything, so it stays
		// consistent. The Add submenu is cleared too, so its two actions are not duplicated.
		getMenuConfig().removeAll();
		getMenuAdd().removeAll();
		getMenuAdd().add(AddTopNodeAct.instance());
		getMenuAdd().add(AddDeviceAct.instance());
		menuConfig.add(getMenuAdd());
		menuConfig.add(ModTopNodeAct.instance());
		menuConfig.add(DelTopNodeAct.instance());
		menuConfig.addSeparator();

		menuConfig.add(ChangeMapAct.instance());
		menuConfig.add(UploadFileAct.instance());
		menuConfig.add(DeviceUpgradeAct.instance());
		
	}

	/**
	 * This method initializes menuAdd
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuAdd() {
		if (null == menuAdd) {
			menuAdd = new JMenu();
			menuAdd.setText(picker.getString("ui.menu.add"));
		}
		return menuAdd;
	}

	/**
	 * This method initializes menuPerformance
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuPerformance() {
		// Holds only Ping here. Plugin actions whose parent is "performance" are added after it.
		if (menuPerformance == null) {
			menuPerformance = new JMenu();
			menuPerformance.setText(picker.getString("ui.menu.performance"));
			menuPerformance.setMnemonic(java.awt.event.KeyEvent.VK_P);

			menuPerformance.add(PingAct.instance());

		}
		return menuPerformance;
	}

	// 性能测试国际化
	private void restoreMenuPerformance() {
		// Clears the menu; restoreExternAction must run after this so plugin items come back
		// exactly once.
		getMenuPerformance().removeAll();
		menuPerformance.add(PingAct.instance());
		
	}

	/**
	 * This method initializes menuHelp
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuHelp() {
		// Builds the help menu: look-and-feel, language, then About, split by separators.
		if (null == menuHelp) {
			menuHelp = new JMenu();
			menuHelp.setText(picker.getString("ui.menu.help"));
			menuHelp.setMnemonic(java.awt.event.KeyEvent.VK_H);
			LookAndFeelMenu mlook = new LookAndFeelMenu();
			mlook.setText(picker.getString("ui.menu.lookandfeel"));
			mlook.setParentComponent(this);
			menuHelp.add(getMenuLookAndFeel());

			menuHelp.addSeparator();

			menuHelp.add(this.getMenuLangue());

			menuHelp.addSeparator();

			menuHelp.add(AboutAct.instance());
		}
		return menuHelp;
	}

	/**
	 * Uses the menulf field directly, which is only safe after getMenuHelp has created it during
	 * initialize. The language menu is asked to rebuild its own entries for the new locale.
	 */
	private void restoreMenuHelp() {
		getMenuHelp().removeAll();
		getMenuLangue().setText(picker.getString("ui.menu.lang"));
		menulf.setText(picker.getString("ui.menu.lookandfeel"));
		getMenuLangue().restoreSubMenu();
		menuHelp.add(getMenuLookAndFeel());
		menuHelp.addSeparator();
		menuHelp.add(this.getMenuLangue());
		menuHelp.addSeparator();
		menuHelp.add(AboutAct.instance());
	}

	/**
	 * This method initializes menulf
	 * 
	 * @return javax.swing.JMenu
	 */
	private LookAndFeelMenu getMenuLookAndFeel() {
		if (null == menulf) {
			menulf = new LookAndFeelMenu();
			menulf.setParentComponent(this);
			menulf.setText(picker.getString("ui.menu.lookandfeel"));
		}
		return menulf;
	}

	private LangueMenu getMenuLangue() {
		if (null == menuLangue) {
			menuLangue = new LangueMenu();

		}
		return menuLangue;
	}

	/**
	 * This method initializes miDevice
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMiDevice() {
		// Created empty; its text and items are set each time the tree selection changes.
		if (null == miDevice) {
			miDevice = new JMenu();
		}
		return miDevice;
	}

	/**
	 * This method initializes jspnUpDown
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJspnUpDown() {
		// The top holds the tree and map, and the bottom holds the alarm and log tabs. The divider
		// starts 460 pixels down. A resize weight of 1 gives all extra height to the top, so the
		// bottom tabs keep their height when the window grows.
		if (jspnUpDown == null) {
			jspnUpDown = new JSplitPane();
			jspnUpDown.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jspnUpDown.setDividerLocation(460);
			jspnUpDown.setOneTouchExpandable(true);
			jspnUpDown.setFocusCycleRoot(true);
			jspnUpDown.setResizeWeight(1d);
			jspnUpDown.setTopComponent(getJspnLeftRight());
			jspnUpDown.setBottomComponent(getJtblPanLog());
			jspnUpDown.setDividerSize(6);
		}
		return jspnUpDown;
	}

	/**
	 * This method initializes operLogList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getOperLogList() {
		if (null == operLogList) {
			// Shares the operation-log model with the status bar listener, so both show the same
			// entries.
			operLogList = new JList(LogListModel.operationLogModel());
		}
		return operLogList;
	}

	/**
	 * This method initializes jtblPanLog
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJtblPanLog() {
		// Tab 0 is alarms and tab 1 is the operation log. localeChanged retitles them by these
		// indices.
		if (null == jtblPanLog) {
			jtblPanLog = new JTabbedPane();
			jtblPanLog.setTabPlacement(JTabbedPane.BOTTOM);
			jtblPanLog.add(picker.getString("ui.title.alarm"), getJbtmScrollPan()); //$NON-NLS-1$
			jtblPanLog.add(picker.getString("ui.title.operlog"), getJspOperLog()); //$NON-NLS-1$
		}
		return jtblPanLog;
	}

	/**
	 * This method initializes jspOperLog
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJspOperLog() {
		if (null == jspOperLog) {
			jspOperLog = new JScrollPane();
			jspOperLog.setViewportView(this.getOperLogList());
			// Scrolls to the bottom only when the scrollbar maximum changes, which happens as the
			// list grows. Moving the scrollbar by hand leaves the maximum as it is, so the user
			// can still scroll up. For example, if the maximum goes from 400 to 420, the value is
			// set to 420. The scrollbar model then clamps it to 420 minus the visible extent.
			jspOperLog.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

				private long max = 0;

				public void adjustmentValueChanged(AdjustmentEvent e) {
					if (max != jspOperLog.getVerticalScrollBar().getMaximum()) {
						max = jspOperLog.getVerticalScrollBar().getMaximum();
						jspOperLog.getVerticalScrollBar().setValue(jspOperLog.getVerticalScrollBar().getMaximum());
					}
				}

			});
		}
		return jspOperLog;
	}

	/**
	 * This method initializes jspnLeftRight
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJspnLeftRight() {
		if (jspnLeftRight == null) {
			jspnLeftRight = new JSplitPane();
			// The tree starts 200 pixels wide. A weight of 0.2 gives it a fifth of any extra
			// width.
			jspnLeftRight.setDividerLocation(200);
			jspnLeftRight.setOneTouchExpandable(true);
			jspnLeftRight.setResizeWeight(0.2d);
			jspnLeftRight.setLeftComponent(getJPanel1());
			jspnLeftRight.setRightComponent(getJPanel());
			jspnLeftRight.setDividerSize(6);
		}
		return jspnLeftRight;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJScrollPane1(), BorderLayout.CENTER); //$NON-NLS-1$

		}
		return jPanel1;
	}

	/**
	 * This method initializes jToolBar1
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJToolBar1() {
		if (jToolBar1 == null) {
			jToolBar1 = new JToolBar();

			// Toolbar buttons share the menu's action objects, so enabling or renaming an action
			// changes both.
			jToolBar1.add(AddTopNodeAct.instance());
			jToolBar1.add(AddDeviceAct.instance());
			jToolBar1.addSeparator();

			jToolBar1.add(SysConfigAct.instance());
			jToolBar1.addSeparator();

			jToolBar1.add(QueryTrapAct.instance());
			jToolBar1.add(ShowTrapWindowAct.instance());
		}
		return jToolBar1;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jScrollPane1.setViewportView(getTopTree());

		}
		return jScrollPane1;
	}

	private JPopupMenu getPopMenuTree() {
		if (null == popMenuTree) {
			popMenuTree = new JPopupMenu();
		}
		return popMenuTree;
	}

	/**
	 * This method initializes topTree
	 * 
	 * @return com.bravimex.ems.client.ui.top.DefaultTree
	 */
	public DefaultTree getTopTree() {
		// The model is built before it is set on the tree. A toggle click count of 3 keeps a
		// double-click from expanding or collapsing, so the mouse listener below can use a
		// double-click to run the node's default action.
		if (topTree == null) {
			topTree = new DefaultTree();
			TopTreeModel.instance().buildTree();
			topTree.setModel(TopTreeModel.instance());
			topTree.setShowsRootHandles(true);
			topTree.setToggleClickCount(3);

			topTree.addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {

					// The new lead path is null when the selection is cleared, which leaves nd
					// null.
					TreePath selPath = e.getNewLeadSelectionPath();
					BasicTopTreeNode nd = null == selPath ? null : (BasicTopTreeNode) selPath.getLastPathComponent();
					PingAct.instance().setEnabled(false);
					// True only for a selected node that is not the root. Delete and modify need
					// such a node, while change-map also accepts the root.
					boolean selnd = (null != nd) && !(nd instanceof TopTreeRootNode);

					int right = Application.getCurrentRight();

					// Right value 3 disables delete, modify and change-map whatever is selected.
					DelTopNodeAct.instance().setEnabled(selnd && right != 3);
					ModTopNodeAct.instance().setEnabled(selnd && right != 3);
					ChangeMapAct.instance().setEnabled((right != 3) && (nd != null));
					// The flag is false when no node is selected.
					PingAct.instance().setEnabled((null != nd) && (nd.getParent() instanceof SitusTreeNode)
							&& (nd instanceof BasicDeviceTreeNode));

					// Index 0 holds the device submenu only if an earlier selection put it there,
					// and that insert always added a separator right after it. Removing index 0
					// twice takes out both.
					Component cmp = getMenuConfig().getMenuComponent(0);
					if (cmp instanceof JMenu && cmp == getMiDevice()) {
						getMenuConfig().remove(0);
						getMenuConfig().remove(0);
					}
					getMiDevice().removeAll();
					if (null == nd) {
						return;
					}
					// A null entry in the node's actions asks for a separator before the next
					// action added, and several nulls in a row give one separator.
					// EMSAbstractAction instances are left out of this submenu.
					Iterator<AbstractAction> itr = nd.itrationAction();
					boolean separator = false;
					boolean added = false;
					while (itr.hasNext()) {
						AbstractAction act = itr.next();
						if (null == act) {
							separator = true;
							continue;
						}
						if (null != act && !(act instanceof EMSAbstractAction)) {
							if (separator) {
								getMiDevice().addSeparator();
								separator = false;
								
							}
							getMiDevice().add(act);
							added = true;
						}

					}
					// The submenu is shown only if at least one action went in. It is named after
					// the node. Inserting the separator at 0 and then the menu at 0 leaves the
					// menu at index 0 and the separator at index 1, which is the layout the
					// removal above expects.
					if (added) {
						getMiDevice().setText(nd.toString());
						getMenuConfig().insertSeparator(0);
						getMenuConfig().insert(getMiDevice(), 0);
					}

					
				}

			});
			topTree.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					// Only a left double-click counts. It runs the default action of the node
					// under the pointer, with a null event.
					if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 2) {
						return;
					}
					Point point = e.getPoint();
					TreePath path = topTree.getPathForLocation(point.x, point.y);
					if (null != path) {
						BasicTopTreeNode nd = (BasicTopTreeNode) path.getLastPathComponent();
						if (nd.getDefaultAction() != null) {
							nd.getDefaultAction().actionPerformed(null);
						}
					}

				}

				public void mousePressed(MouseEvent e) {

					// The right button opens a popup built from the current tree selection, not
					// from the node under the pointer. With no selection, no popup appears.
					if (e.getButton() != MouseEvent.BUTTON3) {
						return;
					}

					Point point = e.getPoint();
					TreePath[] path = topTree.getSelectionPaths();
					if (null != path) {
						// For one selected node, the popup lists all its actions. addedfirst keeps
						// a separator from appearing before the first item. With several nodes
						// selected, only delete is offered.
						if (path.length == 1) {
							BasicTopTreeNode nd = (BasicTopTreeNode) path[0].getLastPathComponent();
							getPopMenuTree().removeAll();
							Iterator<AbstractAction> itr = nd.itrationAction();
							boolean separator = false;
							boolean addedfirst = false;
							while (itr.hasNext()) {
								AbstractAction act = itr.next();
								if (null == act) {
									separator = true;
									continue;
								}
								if (null != act) {
									if (separator && addedfirst) {
										getPopMenuTree().addSeparator();
										separator = false;
									}
									getPopMenuTree().add(act);
									addedfirst = true;
								}

							}
						} else {
							getPopMenuTree().removeAll();
							getPopMenuTree().add(DelTopNodeAct.instance());
						}
						getPopMenuTree().show(topTree, point.x, point.y);
					}

				}

			});
		}
		return topTree;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJtblPan(), BorderLayout.CENTER); //$NON-NLS-1$
		}
		return jPanel;
	}

	/**
	 * This method initializes jbtmScrollPan
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJbtmScrollPan() {
		if (jbtmScrollPan == null) {

			jbtmScrollPan = new JScrollPane();
			jbtmScrollPan.setViewportView(getTrapTable());
			// Same auto-scroll rule as the operation log: the alarm list jumps to its bottom each
			// time its scrollbar maximum changes.
			jbtmScrollPan.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

				private long max = 0;

				public void adjustmentValueChanged(AdjustmentEvent e) {
					if (max != jbtmScrollPan.getVerticalScrollBar().getMaximum()) {
						max = jbtmScrollPan.getVerticalScrollBar().getMaximum();
						jbtmScrollPan.getVerticalScrollBar()
								.setValue(jbtmScrollPan.getVerticalScrollBar().getMaximum());
					}
				}

			});

		}
		return jbtmScrollPan;
	}

	/**
	 * This method initializes trapTable
	 * 
	 * @return com.bravimex.ems.client.ui.traptab.TrapTable
	 */
	private TrapTable getTrapTable() {
		if (trapTable == null) {
			
			trapTable = new TrapTable(TrapTableModel.getCurrentTrapModel());

			// With auto-resize off, columns keep their own widths and a horizontal scrollbar
			// appears when they are wider than the view.
			trapTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			trapTable.addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent e) {
					// The right button shows the alarm popup anywhere in the table. Its items then
					// act on the rows that are already selected.
					if (e.getButton() == MouseEvent.BUTTON3) {
						getPopMenuTrap().show(trapTable, e.getX(), e.getY());
					}
				}

			});
			trapTable.addKeyListener(new KeyAdapter() {

				public void keyTyped(KeyEvent e) {
					// A typed character equal to 0x7F removes the selected rows, the same as the
					// popup's delete item.
					if (e.getKeyChar() == 0x7F) {
						deleteTrap();
					}
				}

			});
		}
		return trapTable;
	}

	private void deleteTrap() {
		int[] rows = getTrapTable().getSelectedRows();
		if (null != rows) {
			// Rows are removed from the highest index down, so each removal leaves the lower
			// indices still pointing at the right rows. For example, with rows 2 and 5 selected,
			// row 5 is removed first and then row 2. Going upward, removing 2 would shift the old
			// row 5 to index 4.
			for (int i = rows.length - 1; i >= 0; i--) {
				TrapTableModel.getCurrentTrapModel().remove(rows[i]);
			}
		}

	}

	/**
	 * This method initializes jtblPan
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJtblPan() {
		if (jtblPan == null) {
			jtblPan = new JTabbedPane();
			jtblPan.setTabPlacement(JTabbedPane.BOTTOM);
			// Tab 0 is the map; localeChanged retitles it by that index.
			jtblPan.add(picker.getString("ui.title.map"), getSmpAtlas()); //$NON-NLS-1$
		}
		return jtblPan;
	}

	/**
	 * This method initializes popMenuTrap
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getPopMenuTrap() {
		if (popMenuTrap == null) {
			popMenuTrap = new JPopupMenu();
			// Popup order: locate the network element, delete, acknowledge.
			popMenuTrap.add(getMiNVToNE());
			popMenuTrap.add(getMiDelTrap());
			popMenuTrap.add(getMiAck());

		}
		return popMenuTrap;
	}

	/**
	 * This method initializes miDelTrap
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMiDelTrap() {
		if (miDelTrap == null) {
			miDelTrap = new JMenuItem();
			miDelTrap.setText(picker.getString("ui.menu.del")); //$NON-NLS-1$
			miDelTrap.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					deleteTrap();

				}

			});
		}

		return miDelTrap;
	}

	/**
	 * This method initializes miNVToNE
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMiNVToNE() {
		if (miNVToNE == null) {
			miNVToNE = new JMenuItem();
			miNVToNE.setText(picker.getString("ui.menu.nv2ne")); //$NON-NLS-1$
			miNVToNE.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					//定位到网元
					final int row = getTrapTable().getSelectedRow();
					// Nothing is selected; getSelectedRow gives the first selected row, or -1 when
					// there is none.
					if (row < 0) {
						return;
					}
					final ExTrapInfo info = TrapTableModel.getCurrentTrapModel().getRow(row);
					// Finds the first device node in the tree whose id equals the alarm's NEID.
					// Selecting it fires the tree selection listener, so actions and the map
					// follow. If no device matches, nothing changes.
					BasicTopTreeNode devnd = TopTreeModel.instance().findFirst(new Filter() {

						public boolean accept(Object obj) {
							if (obj instanceof BasicDeviceTreeNode) {
								return ((BasicDeviceTreeNode) obj).getId() == info.getNEID();
							}
							return false;
						}
					});
					if (null != devnd) {
						TreePath path = new TreePath(devnd.getPath());
						getTopTree().setSelectionPath(path);
						getTopTree().scrollPathToVisible(path);
					}

				}
			});
		}
		return miNVToNE;
	}

	/**
	 * This method initializes panBottom
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanBottom() {
		if (null == panBottom) {
			panBottom = new JPanel();
			panBottom.setLayout(new BorderLayout());
			// Gray 1-pixel line border titled with the localized alarm label in 12-point bold
			// Dialog. It wraps the same scroll pane as the alarm tab.
			panBottom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray, 1), picker
					.getString("ui.title.alarm"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			panBottom.add(getJbtmScrollPan(), java.awt.BorderLayout.CENTER);
		}
		return panBottom;
	}

	public AtlasManipulator getSmpAtlas() {
		if (null == smpAtlas) {
			// Uses the shared AtlasManipulator instance, cached on first use.
			smpAtlas = AtlasManipulator.instance();
		}
		return smpAtlas;
	}

	/**
	 * @param nodes
	 */
	public void move(List nodes) {

	}

	public LoginDialog getLoginDia() {
		return loginDia;
	}

	public void setLoginDia(LoginDialog loginDia) {
		this.loginDia = loginDia;
	}

	private JMenuItem getMiAck() {
		if (miAck == null) {
			miAck = new JMenuItem();
			miAck.setText(picker.getString("ui.menu.trapack"));
			miAck.addActionListener(new ActionListener() {

				// Acknowledges the first selected alarm. It records the current user's id as
				// handler, refreshes that table row, then adds the account and sends the record to
				// the server. A logged-in user is required here, because getCurrentUser() is
				// dereferenced.
				public void actionPerformed(ActionEvent e) {
					final int row = getTrapTable().getSelectedRow();
					if (-1 == row) {
						return;
					}
					ExTrapInfo info = TrapTableModel.getCurrentTrapModel().getRow(row);
					//修改告警确认人
					info.setHandler(Application.getCurrentUser().getId());
					TrapTableModel.getCurrentTrapModel().setValue(row, info);
					//发送更新消息到服务器
					info.setAccount(Application.getCurrentUser().getAccount());
					DBManager.updateTrapInfo(info);
					
				}
			});
		}
		return miAck;
	}

	public BasicTopTreeNode getSelectTopTreeNode() {

		// getSelectionPath returns the first selected path, so with several nodes selected only
		// that one is returned. Returns null when nothing is selected.
		TreePath path = getTopTree().getSelectionPath();
		return null == path ? null : (BasicTopTreeNode) path.getLastPathComponent();
	}

	public BasicTopTreeNode[] getSelectTopTreeNodes() {
		TreePath[] path = getTopTree().getSelectionPaths();
		// Returns null, not an empty array, when nothing is selected, so callers must check for
		// null.
		if (null == path || path.length == 0) {
			return null;
		}
		BasicTopTreeNode[] ret = new BasicTopTreeNode[path.length];
		for (int i = 0; i < path.length; i++) {
			ret[i] = (BasicTopTreeNode) path[i].getLastPathComponent();
		}
		return ret;
	}

	/**
	 * A listener added here gets both selection changes from the tree and structure changes from
	 * the shared model. removeTopTreeListener undoes both.
	 */
	public void addTopTreeListener(TopTreeListener l) {
		getTopTree().addTreeSelectionListener(l);
		TopTreeModel.instance().addTreeModelListener(l);

	}

	public void removeTopTreeListener(TopTreeListener l) {
		getTopTree().removeTreeSelectionListener(l);
		TopTreeModel.instance().removeTreeModelListener(l);
	}

	/**
	 * Selects the node and then runs its default action, as a double-click would. nd must not be
	 * null, since its path is read first.
	 */
	public void selectTopNode(final BasicTopTreeNode nd) {
		final TreePath path = new TreePath(nd.getPath());
		if (null != path) {

			getTopTree().setSelectionPath(path);
			if (nd.getDefaultAction() != null) {
				nd.getDefaultAction().actionPerformed(null);
			}
		}

	}

	/**
	 * Only selects the node; unlike selectTopNode, it runs no default action.
	 */
	public void focusTopNode(final BasicTopTreeNode nd) {
		final TreePath path = new TreePath(nd.getPath());
		if (null != path) {
			getTopTree().setSelectionPath(path);
		}
	}

	/**
	 * First renames every action and retitles the menus, tabs and status cell. Then each menu is
	 * rebuilt. restoreExternAction must come after restoreMenuConfig and restoreMenuPerformance,
	 * because those clear the menus that plugin actions live in. Tab titles are set by index, so
	 * the tab order in getJtblPanLog and getJtblPan must not change. jtblPan is read directly and
	 * must already have been built.
	 */
	public void localeChanged(I18NEvent event) {
		this.setTitle(picker.getString("ui.title.application"));
		AboutAct.instance().updateName();
		AddDeviceAct.instance().updateName();
		AddTopNodeAct.instance().updateName();
		DelTopNodeAct.instance().updateName();
		ModTopNodeAct.instance().updateName();
		QueryTrapAct.instance().updateName();
		ConfigTrapRuleAct.instance().updateName();
		ShowMibBrowserAct.instance().updateName();
		ShowTrapWindowAct.instance().updateName();
		SysConfigAct.instance().updateName();
		UploadFileAct.instance().updateName();
		ChangeMapAct.instance().updateName();
		DBAlterAct.instance().updateName();
		DBBackupAct.instance().updateName();
		DBRestoreAct.instance().updateName();
		UserManageAct.instance().updateName();
		ShutdownAct.instance().updateName();
		SysLogAct.instance().updateName();
		DeviceUpgradeAct.instance().updateName();
		MonitorAction.instance().updateName();
		AlarmThreshHoldAction.instance().updateName();
		// 菜单
		getMenuSys().setText(picker.getString("ui.menu.sys"));
		getMenuSysDBMaintain().setText(picker.getString("ui.menu.sysDBMaintain"));
		getMenuTrap().setText(picker.getString("ui.menu.trap"));
		getMenuConfig().setText(picker.getString("ui.menu.set"));
		getMenuPerformance().setText(picker.getString("ui.menu.performance"));
		getMenuHelp().setText(picker.getString("ui.menu.help"));
		getMenuAdd().setText(picker.getString("ui.menu.add"));

		getJtblPanLog().setTitleAt(0, picker.getString("ui.title.alarm"));

		getJtblPanLog().setTitleAt(1, picker.getString("ui.title.operlog"));

		jtblPan.setTitleAt(0, picker.getString("ui.title.map"));

		getMenuLangue().setText(picker.getString("ui.menu.lang"));

		String s = picker.getString("ui.label.curusr");
		s = s + (Application.getCurrentUser() == null ? "" : Application.getCurrentUser().getAccount());
		getStatusBar().showStatusMsg(s, 0);

		restoreMenuSys();

		restoreMenuTrap();

		restoreMenuConfig();

		restoreMenuPerformance();
		restoreExternAction();
		restoreMenuHelp();
	}

	/**
	 * Reads the current right and selection each time, so calling it again reapplies the rules.
	 * Right 3 disables add, upload, delete, modify and change-map. Other rights still need a
	 * selected node for delete, modify and change-map.
	 */
	public void initRight() {
		BasicTopTreeNode nd = getSelectTopTreeNode();
		int right = Application.getCurrentRight();

		AddDeviceAct.instance().setEnabled(right != 3);
		AddTopNodeAct.instance().setEnabled(right != 3);

		DelTopNodeAct.instance().setEnabled((right != 3) && (nd != null));
		ModTopNodeAct.instance().setEnabled((right != 3) && (nd != null));
		UploadFileAct.instance().setEnabled(right != 3);
		ChangeMapAct.instance().setEnabled((right != 3) && (nd != null));
	}

	private void instalExternAction() {
		int right = Application.getCurrentRight();
		// Each listed plugin action gets the current right, including ones the checks below skip.
		List<EMSAction> lst = PluginConfigLoader.listEMSAction();
		Iterator<EMSAction> itr = lst.iterator();
		while (itr.hasNext()) {
			EMSAction act = itr.next();
			act.setRight(right);
			// Plugin actions that are not Swing actions are skipped. Only those whose parent is
			// "config" or "performance" go into that menu, and they are kept in emsacts.
			if (!(act instanceof AbstractAction)) {
				continue;
			}
			if (act.getParent().equals("config") || act.getParent().equals("performance")) {
				emsacts.add(act);
			}

		}
		// Puts the kept plugin actions into their menus for the first time.
		restoreExternAction();
	}

	// The plugin actions are added again after a language change rebuilds the menus.
	private void restoreExternAction() {
		// Each name is updated first so the new item shows the current locale. A parent of
		// "config" goes to the config menu; all other kept actions have "performance" and go to
		// the performance menu.
		for (EMSAction act : emsacts) {
			act.updateName();
			(act.getParent().equals("config") ? getMenuConfig() : getMenuPerformance()).add((AbstractAction) act);
		}
	}

	public TopMapInfo getMapInfo() {

		return getSmpAtlas().getMapInfo();
	}

	public void refreshMap() {
		BasicTopTreeNode nd = getSelectTopTreeNode();
		// Walks up from the selected node to the nearest SitusTreeNode, which may be the node
		// itself. If there is none, the id is 0 and no map is shown. For example, a device under a
		// situs with id 7 leads to showDefaultMap(7).
		while (null != nd && !(nd instanceof SitusTreeNode))
			nd = (BasicTopTreeNode) nd.getParent();
		int id = (null == nd) ? 0 : nd.getNodeInfo().getId();
		if (id != 0) {
			getSmpAtlas().showDefaultMap(id);
		}
	}

	/**
	 * This method initializes MenuSysDBMaintain
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMenuSysDBMaintain() {
		// Created once and shared by getMenuSys and restoreMenuSys, so a rebuild reuses the same
		// submenu object.
		if (MenuSysDBMaintain == null) {
			MenuSysDBMaintain = new JMenu();
			MenuSysDBMaintain.setText(picker.getString("ui.menu.sysDBMaintain"));
		}
		return MenuSysDBMaintain;
	}

}
