/*
 * Menu action that asks the server to back up the database and reports the outcome in an info box
 * over the main frame. The request goes through ProtocolAdapt, and the reply picks the message:
 * the success text with the backup path filled in, or a fixed failure text. Access is through the
 * lazily created shared instance, and updateName refreshes the localized label and tooltip.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.server.BackupDBAck;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DBBackupAct extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	private static DBBackupAct act = null;

	private static final StrPicker picker = StrPicker.instance();
	/**
	 * 
	 * 构造函数 
	 */
	private DBBackupAct() {
		super(picker.getString("ui.menu.dbbackup"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_B);		
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.dbbackup"));
	}

	private static Icon getIcon() {
		// A missing icon resource leaves url null, giving an action without an icon.
		URL url = (null == DBBackupAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/backup.gif")) ? null : DBBackupAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/backup.gif");
		return (null == url) ? null : new ImageIcon(url);
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The acknowledgement is returned directly from the call; a null reply means no dialog is
		// shown at all.
		BackupDBAck ack = ProtocolAdapt.BackupDB();
		String str = null;
		if(null != ack){
			// On success the message template takes the backup path as its single %s argument.
			if(ack.getErrorCode() == ErrorCode.ERR_SUCCESS){
				str = String.format(picker.getString("info.dbMaintain.Backupdbsuccess"), ack.getDataBean().getPath());
			} else {
				str = picker.getString("info.dbMaintain.Backupdbfailure");
			}
			MessageDialog.InfoBox(MainFrame.instance(), str);
		}
	}
	
	public static DBBackupAct instance(){
		if(null == act){
			act = new DBBackupAct();
		}
		return act;
	}

	public void updateName() {
		putValue(Action.NAME,StrPicker.instance().getString("ui.menu.dbbackup"));
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.dbbackup"));
	}
}
