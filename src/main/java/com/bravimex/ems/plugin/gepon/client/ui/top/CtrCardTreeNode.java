/*
 * Tree node for a control card whose parent is an OLT node. Its default action is a view action
 * whose name is refreshed when the locale changes, and its normal, error and offline icons come
 * from gif resources. SwitchCardStatus updates are merged into one cached status: the first is
 * stored as is, and later ones have their properties copied in. checkFault reports a fault until a
 * first status arrives.
 */
package com.bravimex.ems.plugin.gepon.client.ui.top;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.plugin.gepon.bean.SwitchCardStatus;
import com.bravimex.ems.plugin.gepon.client.ui.action.ViewManageCardAct;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CtrCardTreeNode extends BasicDeviceTreeNode {

	private static final long serialVersionUID = 1L;
	private static Icon okIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;
	private ViewManageCardAct viewAct = null;
	
	private SwitchCardStatus status=null;

	public CtrCardTreeNode() {
		this(new TopNodeInfo());
	}

	public CtrCardTreeNode(TopNodeInfo info) {
		super(info);
		

		viewAct=new ViewManageCardAct(this);

		addAction(null);
		addAction(viewAct);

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
		// A missing gif resource yields null instead of an icon.
		URL url = CtrCardTreeNode.class
			.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/ctrcard_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/ctrcard_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if(null==offIcon){
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/ctrcard_gray.gif");
			return null == url ? null : new ImageIcon(url);	
		}
		return offIcon;
	}
	
	protected Icon getUnkownIcon(){
		return null;
	}
	
	
	public void localeChanged(I18NEvent event) {
		viewAct.updateName();
	}
	
	public CardUI getCardUI(){
		// Throws ClassCastException if the UI registered for this node type is not a CardUI.
		return (CardUI)DeviceUIDataManager.getDeviceUI(getType());
	}

	public Action getDefaultAction() {
		return viewAct;
	}
	
	public int getOltID(){
		// Casting a null parent is allowed, so a detached card returns -1; a parent of any other
		// class throws ClassCastException.
		OltTreeNode root=(OltTreeNode)getParent();
		if(null!=root){
			return root.getId();
		}
		return -1;
	}
	
	public OltTreeNode getOlt(){
		return (OltTreeNode)this.getParent();
	}

	@Override
	public void updateStatus(IDeviceStatus status) {
		// instanceof is false for null, so a null or non-card status leaves the node unchanged.
		if(status instanceof SwitchCardStatus){
			// On the first status the object itself becomes the cache and the node goes online;
			// this call does no merge and no name or type sync.
			if(null==this.status && status!=null){
				this.status=(SwitchCardStatus)status;
				this.online=true;
				return;
			}
			setOnline(null!=status);
			if(null==status){
				return;
			}
			// Later updates overwrite, in the cached object, only the properties the new status
			// lists. If it lists a and b, every other property keeps its old value.
			String []names=status.listPropertyName();
			for(String name:names){
				this.status.setProperty(name, status.getProperty(name));
		 	}
			
			TopNodeInfo newinfo=status.getNodeInfo();
			if(null==newinfo){
				return;
			}
			
			// Name and type are written into the node info only when they differ from the
			// update's.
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
		// The copy shares this node's TopNodeInfo instance but starts with a new view action and
		// no cached status.
		return new CtrCardTreeNode(nodeInfo);
	}

	@Override
	public Object getAdapter(Class<?> adapter) {
		return null;
	}
}
