/*
 * Action that changes the map picture of the selected topology node. FrmChangeMap opens with the
 * current picture id selected, and on confirmation DBManager.updateTopNode saves the node with the
 * new id. On success the atlas redraws that node's default map. Both outcomes go to the operation
 * log model and the commons logger.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.frames.FrmChangeMap;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.UpdateDBBean;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeMapAct extends AbstractAction implements EMSAbstractAction{
	private static final Log logger = LogFactory.getLog(ChangeMapAct.class);
	
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static ChangeMapAct act = null;
	
	private ChangeMapAct() {
		super(picker.getString("ui.menu.changmap"));
		putValue(Action.MNEMONIC_KEY,KeyEvent.VK_M);
		putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.chgmap"));
		// Starts disabled; setEnabled(true) must be called before it can fire.
		this.setEnabled(false);
	}

	public static ChangeMapAct instance() {
		if ( null == act) {
			act = new ChangeMapAct();
		}
		
		return act;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		TopMapInfo mapifno = MainFrame.instance().getMapInfo();
		// With no map showing there is no current picture, so nothing happens.
		if ( mapifno == null ) {
			return;
		}
		
		FrmChangeMap frm = new FrmChangeMap(MainFrame.instance());
		// Preselects the picture now shown so the dialog starts from it.
		frm.setMapID(mapifno.getPictureId());
		frm.setModal(true);
		frm.setVisible(true);
		
		if ( frm.isOk() ) {
			BasicTopTreeNode nd = MainFrame.instance().getSelectTopTreeNode();
			// The node's existing info is reused; only the picture id in the bean is new.
			TopNodeInfo info = nd.getNodeInfo();
			
			InsertTopNodeBean bean = new InsertTopNodeBean();
			bean.setNodeInfo(info);
			bean.setPictureId(frm.getMapID());
			
			UpdateDBBean ack = DBManager.updateTopNode(bean);
			
			// A non-null reply counts as success; null counts as failure and only logs.
			if ( null != ack ) {
				MainFrame.instance().getSmpAtlas().showDefaultMap(nd.getId());
				// log 
				String log = picker.getString("log.modmap.ok");
				log = String.format(log, info.getName());
				LogListModel.operationLogModel().addLogger(log);
				logger.info(log);
			}else {
				// log
				String log = picker.getString("log.modmap.fail");
				log = String.format(log, info.getName());
				LogListModel.operationLogModel().addLogger(log);
				logger.info(log);
			}
		}
	}
	public void updateName(){
	    putValue(Action.NAME,StrPicker.instance().getString("ui.menu.changmap"));
	    putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.chgmap"));
	}
}
