/*
 * Builds a menu with one radio item per supported language, grouped so only one is selected, with
 * the current language pre-selected. Choosing an item saves the language to the system config
 * marked as manual, writes the config, then switches the string locale. restoreSubMenu rebuilds
 * the items so their labels follow the new locale.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.client.utils.SystemConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Language menu, which allows choosing the language used by EMS. 
 */
public class LangueMenu extends JMenu {
	
	private static final long serialVersionUID = 1L;

	class LangueGroup extends ButtonGroup {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Removes from the end of the protected buttons vector; each remove shrinks it, so the
		 * loop ends once the group is empty.
		 */
		public void clear() {
			while(buttons.size() > 0) {
				remove(buttons.get(buttons.size() - 1));
			}
		}
	}
	
	private LangueGroup buttonGroup = new LangueGroup();

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Constructor
	 */
	public LangueMenu() {
		super(picker.getString("ui.menu.lang"));
		// Generate the submenu
		generateSubMenu();
	}
	
	/**
	 * Generate the submenu of language depending on the supported languages in 
	 * StrPicker. 
	 */
	private void generateSubMenu() {
		Iterator<String> itr = StrPicker.suportLangue.iterator();
		while(itr.hasNext()) {
			final String lang = itr.next();
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(
					picker.getString("langue." + lang),
					lang.equals(StrPicker.getCurrentLangue()));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SystemConfig cfg = Application.getSysConfig();
					cfg.setLangue(lang);
					cfg.setOpt("manual");
					ConfigRW.write(cfg);
					StrPicker.setLocale(cfg.getLangue());
				}
			});
			buttonGroup.add(item);
			add(item);
		}
	}
	
	public void restoreSubMenu() {
		// Both the group and the menu are emptied first, otherwise regenerating would append a
		// second set of items.
		buttonGroup.clear();
		removeAll();
		generateSubMenu();
	}
}
