/*
 * Menu action that adds a location node to the topology tree. The dialog gets the selected node as
 * parent and returns the entered node info and picture id, which DBManager.insertTopNode stores.
 * On success the returned node is added as a situs node and its parent expanded. Success and
 * failure both add an operation log entry.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.frames.FrmAddLocation;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

public class AddTopNodeAct extends AbstractAction implements EMSAbstractAction {
	private static final long serialVersionUID = 1L;
	private static AddTopNodeAct action = null;
	
	/**
	 * Instance field, unlike the static picker in the other actions; the constructor and
	 * updateName call StrPicker.instance() directly.
	 */
	private StrPicker picker = StrPicker.instance();
	private AddTopNodeAct() {
		super(StrPicker.instance().getString("ui.menu.addlocation"), getIcon());
		putValue(Action.MNEMONIC_KEY,KeyEvent.VK_L);
		putValue(Action.SHORT_DESCRIPTION,StrPicker.instance().getString("ui.tip.addlocation"));	
	}
	
	private static Icon getIcon() {
		URL url = AddTopNodeAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/world_add.png");
		
		return null == url? null : new ImageIcon(url);
	}
	
	public static AddTopNodeAct instance() {
		if ( null == action ) {
			action = new AddTopNodeAct();
		}
		
		return action;
	}

	public void updateName() {

		putValue(Action.NAME,StrPicker.instance().getString("ui.menu.addlocation"));
		putValue(Action.SHORT_DESCRIPTION,StrPicker.instance().getString("ui.tip.addlocation"));
       		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FrmAddLocation addDlg = new FrmAddLocation(MainFrame.instance());

		// The selected node is used as-is, with no climb past device nodes as AddDeviceAct does.
		addDlg.setParentNode(MainFrame.instance().getSelectTopTreeNode());
        addDlg.setVisible(true);
        // If the dialog was not confirmed, nothing is stored.
        if (addDlg.isOk()) {
        	TopNodeInfo info = addDlg.getTopNodeInfo();
        	int pid = addDlg.getPictureId();

        	InsertTopNodeBean bean = new InsertTopNodeBean();
        	bean.setNodeInfo(info);
        	bean.setPictureId(pid);
        	// A null result counts as failure: an error box is shown and a failure log entry names
        	// the entered location.
        	TopNodeInfo newInfo = DBManager.insertTopNode(bean);
        	if ( null == newInfo) {
        		MessageDialog.ErrorBox(picker.getString("error.addTop.fail"));
        		String log = picker.getString("log.addtop.fail");
        		log = String.format(log, info.getName());
        		LogListModel.operationLogModel().addLogger(log);
        	}else {
        		TopTreeModel.instance().insertSitusNode(newInfo);
        		// The parent is looked up by the returned node's parent id and expanded so the new
        		// node is visible.
        		BasicTopTreeNode pnd = TopTreeModel.instance().getNode(newInfo.getParent());
        		MainFrame.instance().getTopTree().expandPath(new TreePath(pnd.getPath()));  
        		// The log text is formatted with the name from the dialog, not the stored node.
        		String log = picker.getString("log.addtop.ok");
        		log = String.format(log, info.getName());
        		LogListModel.operationLogModel().addLogger(log);
        	}
        }
        addDlg = null;
	}

}
