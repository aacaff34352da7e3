/*
 * Menu action that opens the database restore dialog over the main frame. One shared copy is
 * created on the first call to instance(), and updateName reloads the label and tooltip from the
 * current locale's strings.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmRestoreDB;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 数据库恢复
 */
public class DBRestoreAct extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private static DBRestoreAct act = null;

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * 
	 * 构造函数
	 */
	private DBRestoreAct() {
		super(picker.getString("ui.menu.dbrestore"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_R);
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.dbrestore"));
	}

	private static Icon getIcon() {
		// The path is absolute, so resolving it through DBBackupAct finds the same resource as
		// resolving it through this class would; a missing file yields a null icon.
		URL url = (null == DBBackupAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/restore.gif")) ? null : DBBackupAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/restore.gif");
		return (null == url) ? null : new ImageIcon(url);
	}

	public void actionPerformed(ActionEvent e) {
		FrmRestoreDB dlg = new FrmRestoreDB(MainFrame.instance());
		dlg.setVisible(true);
		dlg = null;
	}

	public static DBRestoreAct instance() {
		if (null == act) {
			act = new DBRestoreAct();
		}
		return act;
	}


	public void updateName() {
		putValue(Action.NAME, StrPicker.instance().getString("ui.menu.dbrestore"));
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.dbrestore"));
	}
}
