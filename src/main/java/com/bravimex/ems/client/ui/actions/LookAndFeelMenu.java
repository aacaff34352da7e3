package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.SystemConfig;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Look and feel menu: one item per installed look and feel. Choosing one applies it to the
 * parent component's tree and saves its class name as the skin in the config file.
 */
public class LookAndFeelMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory.getLog(LookAndFeelMenu.class);

	/**
	 * Keeps at most one look-and-feel item selected at a time.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Root of the component tree refreshed after a change.
	 */
	private Component parentComponent = null;

	public LookAndFeelMenu() {
		super();
		// Items are built once, so looks installed after construction are not listed.
		generateSubMenu();
	}

	private void generateSubMenu() {
		// Used to preselect the matching item. If no installed look matches, no item starts
		// selected.
		String current = UIManager.getLookAndFeel().getClass().getName();
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < infos.length; i++) {
			// Final so that each item's listener captures its own class name.
			final String className = infos[i].getClassName();
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(infos[i].getName(),
					className.equals(current));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeLookAndFeel(className);
				}
			});
			buttonGroup.add(item);
			add(item);
		}
	}

	private void changeLookAndFeel(String className) {
		try {
			UIManager.setLookAndFeel(className);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Returns before the config is written, so the saved skin keeps its old value.
			return;
		}
		// Existing components keep the old look until their tree is updated, so without a parent
		// component only new ones change.
		if (null != parentComponent) {
			SwingUtilities.updateComponentTreeUI(parentComponent);
		}
		SystemConfig cfg = Application.getSysConfig();
		cfg.setSkin(className);
		// Written to disk after every successful change.
		ConfigRW.write(cfg);
	}

	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}
}
