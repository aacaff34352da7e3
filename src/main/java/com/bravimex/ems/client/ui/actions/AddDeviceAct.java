/*
 * Menu action that adds a device to the topology tree. It shows FrmAddDevice, sends an InsertDBReq
 * through the Connection, and on success inserts the node returned by the server into
 * TopTreeModel, expands its parent and writes an operation log entry. If the server reports the IP
 * already exists, the dialog is shown again; any other failure ends the attempt.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.ui.frames.FrmAddDevice;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.InsertTopNodeAckBean;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.client.InsertDBReq;
import com.bravimex.ems.protocol.server.InsertDBAck;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class AddDeviceAct extends AbstractAction implements EMSAbstractAction{
	private static final Logger logger = Logger.getLogger(AddDeviceAct.class);
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static AddDeviceAct act = null;
	
	private AddDeviceAct() {
		super(picker.getString("ui.menu.adddev"),getIcon());
		putValue(Action.MNEMONIC_KEY,KeyEvent.VK_V);
		putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.adddev"));
	}
	private static Icon getIcon() {
		URL url = AddDeviceAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/server_add.png");

		return null == url? null : new ImageIcon(url);
	}
	public static AddDeviceAct instance() {
		if ( null == act ){
			act = new AddDeviceAct();
		}
		return act;
	}
	

	public void updateName() {
		putValue(Action.NAME,StrPicker.instance().getString("ui.menu.adddev"));
		putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.adddev"));
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		FrmAddDevice dlg = new FrmAddDevice(MainFrame.instance());
		BasicTopTreeNode nd = MainFrame.instance().getSelectTopTreeNode();
		// Climbs past device nodes so the parent is the nearest non-device ancestor; e.g. a device
		// selected under a location yields that location. No selection stays null.
		while( null != nd && (nd instanceof BasicDeviceTreeNode)){
			nd = (BasicTopTreeNode)nd.getParent();
		}
		
		// The non-device ancestor found by the loop above is passed as the parent.
		dlg.setParentNode(nd);
		// the dialog is shown again when the entered IP already exists
		while ( true ) {
			dlg.setVisible(true);
			// A non-zero result means the dialog was closed without confirming, so nothing is
			// sent.
			if (dlg.getModelResult() != 0) {
				break;
			}
			TopNodeInfo info = dlg.getDeviceInfo();
			InsertTopNodeBean bean = new InsertTopNodeBean();
			bean.setNodeInfo(info);
			// Devices always get picture id 1, while locations take theirs from the dialog.
			bean.setPictureId(1);
			TopNodeInfo newInfo = null;
			InsertDBReq req = new InsertDBReq();
			UpdateDBBean upBean = new UpdateDBBean();
			upBean.setNewValue(bean);
			upBean.setTblCode(TableCode.TBL_TOP_INFO);
			req.setDataBean(upBean);
			
			InsertDBAck ack = null;
			String str = null;
			try {
				Connection conn = Connection.instance();
				// With no connection or no link, no request is sent, newInfo stays null and the
				// failure box below is shown.
				if ( null != conn && conn.isLink() ) {
					ack = (InsertDBAck)conn.sendRequest(req);
					upBean = null;
					
					// insert to db fail
					if ( ack.getErrorCode() != ErrorCode.ERR_SUCCESS ) {
						// The message shows the entered IP, and continue reopens the same dialog
						// for another attempt.
						if ( ack.getErrorCode() == ErrorCode.ERR_IPEXSIT ) {
							str = String.format(picker.getString("error.adddev.ipexist"), info.getIp());
							MessageDialog.ErrorBox(MainFrame.instance(), str);
							continue;
						}
						
						// Other error codes are only logged at debug level and leave the loop
						// without a message box.
						logger.debug("insert to db fail. ErrorCode:" + ack.getErrorCode());
						break;
					}
					
					// insert ok
					upBean = (UpdateDBBean)ack.getDataBean();
					// The inserted node comes back in the ack; its parent id is used below to find
					// the tree node to expand.
					newInfo = ((InsertTopNodeAckBean)upBean.getNewValue()).getNodeInfo();
				}
			}
			catch(Exception ex) {
				logger.error(ex);
				// Any exception from the request is logged and ends the attempt without a message
				// box.
				break;
			}
			
			if ( null == newInfo) {
				MessageDialog.ErrorBox(picker.getString("error.adddev.fail"));
			}else {

				TopTreeModel.instance().insertDeviceNode(newInfo);
				// The parent is found by id and expanded so the new device is visible.
				BasicTopTreeNode pnd = TopTreeModel.instance().getNode(newInfo.getParent());
				MainFrame.instance().getTopTree().expandPath(new TreePath(pnd.getPath()));
				String log = picker.getString("log.adddevice.ok");
				log = String.format(log, info.getName());
				LogListModel.operationLogModel().addLogger(log);
			}
			// Every path reaching here ends after a single attempt.
			break;
		}
		dlg = null;
	}

}
