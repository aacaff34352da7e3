/*
 * Builds the server's settings window and its system tray menu, and keeps the menu labels in step
 * with the current language. The window has a fixed size, is centred on screen and shows only a
 * bold title label over the tiled background of ShadingPane. A left click on the tray icon shows
 * or hides the window, and closing the window only hides it. Each of the four menu items reports
 * back to menuItemSelected with its own action command, which starts the shutdown action, opens
 * the settings action, switches the language or shows the about prompt. Because the frame
 * registers itself with StrPicker, a language switch calls localeChanged, which relabels the menu
 * items.
 */
package com.bravimex.ems.server.ui;

import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;
import com.bravimex.ems.server.action.ServerSetAct;
import com.bravimex.ems.server.action.ShutdownAct;
import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.utils.StrPicker;
import com.bravimex.ems.server.utils.XMLOpt;
import com.bravimex.ems.server.xmlreader.NVServerConfig;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import snoozesoft.systray4j.SysTrayMenu;
import snoozesoft.systray4j.SysTrayMenuEvent;
import snoozesoft.systray4j.SysTrayMenuIcon;
import snoozesoft.systray4j.SysTrayMenuItem;
import snoozesoft.systray4j.SysTrayMenuListener;

/**
 * <p>
 * ServerFrame creates the system tray menu and UI.
 * </p>
 * 
 */
public class ServerFrame extends JFrame implements SysTrayMenuListener, I18NListener
{
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * This tooltip is passed to the tray menu once and is not a localized key, so localeChanged
	 * leaves it unchanged.
	 */
	private static final String toolTips = "EMS Server";

	private ShadingPane jContentPane = null;
	private JLabel jLabel = null;

	private SysTrayMenuIcon trayIcon = null;

	private SysTrayMenu menu;

	// MenuItems
	private SysTrayMenuItem miShutdown = null;
	private SysTrayMenuItem miSysConfig = null;
	private SysTrayMenuItem miLanguageChange = null;
	private SysTrayMenuItem miAbout = null;

	/**
	 * <p>
	 * Constructor for ServerFrame.java.
	 * </p>
	 * 
	 */
	public ServerFrame(NVServerConfig srvCfg)
	{
		// initialize the components
		initialize();
	}

	private void initialize()
	{
		// Observe I18N change
		StrPicker.addI18NListener(this);

		setSize(435, 307);
		setResizable(false);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame: on a 1920x1080 screen, x = (1920 - 435) / 2 = 742 and y = (1080 -
		// 307) / 2 = 386.
		setLocation((int) (dimension.getWidth() - getWidth()) / 2, (int) (dimension.getHeight() - getHeight()) / 2);
		setContentPane(getJContentPane());
		setTitle(picker.getString("ui.title.app"));
		// Closing the window only hides it, so the tray icon and menu stay active and a left click
		// can show it again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		// Tray icon
		URL imgURL = ServerFrame.class.getResource("/com/bravimex/ems/server/ui/ems.ico");
		trayIcon = new SysTrayMenuIcon(imgURL);

		// Add traymenu listener
		trayIcon.addSysTrayMenuListener(this);

		// MenuItems
		miShutdown = new SysTrayMenuItem(picker.getString("ui.menu.shutdown"), "shutdown");
		// The second constructor argument is the action command that menuItemSelected compares
		// against, so a renamed command must be changed in both places.
		miShutdown.addSysTrayMenuListener(this);
		miSysConfig = new SysTrayMenuItem(picker.getString("ui.menu.set"), "set");
		miSysConfig.addSysTrayMenuListener(this);
		miLanguageChange = new SysTrayMenuItem(picker.getString("ui.menu.language"), "language");
		miLanguageChange.addSysTrayMenuListener(this);
		miAbout = new SysTrayMenuItem(picker.getString("ui.menu.about"), "about");
		miAbout.addSysTrayMenuListener(this);

		menu = new SysTrayMenu(trayIcon, toolTips);
		menu.addItem(miShutdown);
		menu.addItem(miSysConfig);
		menu.addItem(miLanguageChange);
		menu.addItem(miAbout);
	}

	/**
	 * <p>
	 * This method initializes jContentPane
	 * </p>
	 * 
	 * @return javax.swing.JPanel
	 */
	private ShadingPane getJContentPane()
	{
		if (jContentPane == null)
		{
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.title.app"));
			jLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
			jLabel.setForeground(java.awt.Color.black);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			// The content pane uses no layout manager, so these fixed bounds place the label: it
			// spans the pane's width and sits about mid-height.
			jLabel.setBounds(new Rectangle(0, 119, 429, 48));
			jContentPane = new ShadingPane();
			jContentPane.setLayout(null);
			jContentPane.add(jLabel, null);
		}
		return jContentPane;
	}

	/**
	 * {@inheritDoc}
	 */
	public void iconLeftClicked(SysTrayMenuEvent event)
	{
		// Each left click flips visibility, so one click shows the window and the next hides it.
		setVisible(!isVisible());
	}

	/**
	 * {@inheritDoc}
	 */
	public void iconLeftDoubleClicked(SysTrayMenuEvent event)
	{}

	/**
	 * {@inheritDoc}
	 */
	public void menuItemSelected(SysTrayMenuEvent e)
	{
		// Dispatches on the action command strings given to the menu items in initialize; an
		// unmatched command does nothing.
		if (e.getActionCommand().equals("shutdown"))
		{
			// /Shutdown program.
			ShutdownAct.instance().actionPerformed(null);
		}
		else if (e.getActionCommand().equals("set"))
		{
			ServerSetAct.instance().actionPerformed(null);
		}
		else if (e.getActionCommand().equals("language"))
		{
			// Change language
			String url = ResourceFactory.getConfigPath() + ServerConfigReader.cfgfile;
			try
			{
				// Only the values "english" and "chinese" are swapped, each to the other. For any
				// other value both the locale and the stored language stay as they are, but "opt"
				// is still set to "manual".
				String language = XMLOpt.readXml2(url, "langue");
				if (language.equals("english"))
				{
					StrPicker.setLocale("chinese");
					XMLOpt.updateXml(url, "langue", "chinese");
				}
				else if (language.equals("chinese"))
				{
					StrPicker.setLocale("english");
					XMLOpt.updateXml(url, "langue", "english");
				}
				XMLOpt.updateXml(url, "opt", "manual");
			}
			catch (Exception e1)
			{
				// A failed read or write is only printed, so the menu stays usable even when the
				// language could not be switched.
				e1.printStackTrace();
			}
		}
		else if (e.getActionCommand().equals("about"))
		{
			// About information
			MessageDialog.WarnBox(picker.getString("warning.prompt.about"));
		}
	}

	/**
	 * If I18N changed by user, I18N listener will be invoked.
	 */
	public void localeChanged(I18NEvent evt)
	{
		// Only the menu item labels are refreshed here; the window title and the large title label
		// keep the text they were given at construction.
		miShutdown.setLabel(picker.getString("ui.menu.shutdown"));
		miSysConfig.setLabel(picker.getString("ui.menu.set"));
		miLanguageChange.setLabel(picker.getString("ui.menu.language"));
		miAbout.setLabel(picker.getString("ui.menu.about"));
	}
}
