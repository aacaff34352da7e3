/*
 * Tree node for an ONU whose parent is a PortTreeNode, and the OLT, slot and port ids and the OLT
 * node are all read through that parent. Its default action is an ONUAmgrAct, and its icons cover
 * the normal, error, offline and unknown states. ONUStatus updates are merged into one cached
 * status as in the control-card node. Unlike that node, online and know are taken from each
 * update's own flags.
 */
package com.bravimex.ems.plugin.gepon.client.ui.top;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.plugin.gepon.bean.ONUStatus;
import com.bravimex.ems.plugin.gepon.client.ui.action.ONUAmgrAct;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ONUTreeNode extends BasicDeviceTreeNode implements EPON {

	private static final long serialVersionUID = 1L;
	
	private static Icon okIcon = null;
	private static Icon unknowIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;

	private ONUAmgrAct act = null;

	
	private ONUStatus status;

	public ONUTreeNode() {
		this(new TopNodeInfo());
	}

	public ONUTreeNode(TopNodeInfo info) {
		super(info);
		act=new ONUAmgrAct(this);
		addAction(null);
		addAction(act);
		
	}

	public boolean checkFault() {
		if(null==status){
			return true;
		}
		return false;
	}

	public void setValue(Object obj) {
	}

	public Icon getNormalIcon() {
		if (null == okIcon) {
			// The absolute resource path is resolved from the classpath root, so looking it up
			// through CtrCardTreeNode's class still finds the ONU gif; a missing file gives null.
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/onu_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/onu_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if(null==offIcon){
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/onu_gray.gif");
			return null == url ? null : new ImageIcon(url);	
		}
		return offIcon;
	}
	
	protected Icon getUnkownIcon() {
		if(null==unknowIcon){
			// The orange icon marks the unknown state; the method returns null if the resource is
			// missing.
			URL url = CtrCardTreeNode.class.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/onu_orange.gif");
			return null == url ? null : new ImageIcon(url);	
		}
		return unknowIcon;
	}
	
	public void localeChanged(I18NEvent event) {
		act.updateName();
	}

	public Action getDefaultAction() {
		return act;
	}
	
	public int getOltID(){
		// A detached ONU returns -1 here. The slot, port and OLT getters below have no such check
		// and throw NullPointerException when there is no parent.
		PortTreeNode port=(PortTreeNode)getParent();
		if(null!=port){
			return port.getOltID();
		}
		return -1;
	}
	
	public int getSlotID(){
		PortTreeNode port=(PortTreeNode)getParent();
		return port.getSlotID();
	}
	
	public int getPortID(){
		PortTreeNode port=(PortTreeNode)getParent();
		return port.getPortID();
	}
	
	public BasicDeviceUI getONUUI(){
		return DeviceUIDataManager.getDeviceUI(getType());
	}

	public OltTreeNode getOlt(){
		PortTreeNode port=(PortTreeNode)this.getParent();
		return port.getOlt();
	}
	
	@Override
	public void updateStatus(IDeviceStatus status) {
		// A null or non-ONU status is ignored, since instanceof is false for null.
		if(status instanceof ONUStatus){
			// The first status becomes the cache, and online and know are copied from it with no
			// merge.
			if(null==this.status && status!=null){
				this.status=(ONUStatus)status;
				this.online=((ONUStatus)status).isOnline();
				this.know=((ONUStatus)status).isKnow();
				return;
			}
			// Inside this branch status is non-null, so this passes true; online is then
			// reassigned from the status's own flag after the merge.
			setOnline(null!=status);
			if(null==status){
				return;
			}
			// Each listed property is copied into the cached status, which stays the first
			// instance received.
			String []names=status.listPropertyName();
			for(String name:names){
				this.status.setProperty(name, status.getProperty(name));
		 	}
			this.online=((ONUStatus)status).isOnline();
			this.know=((ONUStatus)status).isKnow();
			
			TopNodeInfo newinfo=status.getNodeInfo();
			if(null==newinfo){
				return;
			}
			
			if(!this.getName().equals(newinfo.getName())){
				this.getNodeInfo().setName(newinfo.getName());
			}
			
			if(this.getNodeInfo().getType()!=newinfo.getType()){
				this.getNodeInfo().setType(newinfo.getType());
			}
			
		}		
	}

	@Override
	public BasicTopTreeNode copySelf() {
		// The copy shares this node's TopNodeInfo and starts with a fresh ONUAmgrAct and no cached
		// status.
		return new ONUTreeNode(nodeInfo);
	}

	@Override
	public Object getAdapter(Class<?> adapter) {
		return null;
	}
}
