/*
 * An abstract topology node for a device. It adds modify and delete actions and picks its icon
 * from its online, fault and known state. Going offline is passed down through all child devices.
 * getRootDevice walks upward to the nearest ancestor, or the node itself, that is a root device.
 */
package com.bravimex.ems.client.ui.top;

import com.bravimex.ems.client.ui.actions.DelTopNodeAct;
import com.bravimex.ems.client.ui.actions.ModTopNodeAct;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import javax.swing.Icon;

public abstract class BasicDeviceTreeNode extends BasicTopTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * False until setOnline(true), so a new node shows the offline icon.
	 */
	protected boolean online;
	protected boolean know = true;

	public BasicDeviceTreeNode( TopNodeInfo info ) {
		super( info );
        addAction( ModTopNodeAct.instance() );
        addAction( DelTopNodeAct.instance() );
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.client.ui.top.BasicTopTreeNode#getIcon()
	 */
	public Icon getIcon() {
		// Offline wins over everything. Online with a fault gives the error icon. The unknown icon
		// is used only when the subclass provides one; otherwise the normal icon is shown.
		if( isOnline() ) {
			if( checkFault() )
				return getErrorIcon();
			else if( !isKnow() && getUnkownIcon() != null) {
				return getUnkownIcon();
			}
			else
				return getNormalIcon();
		}
		else {
			return getOfflineIcon();
		}
	}

	protected abstract Icon getNormalIcon();
	protected abstract Icon getErrorIcon();
	protected abstract Icon getOfflineIcon();
	protected abstract Icon getUnkownIcon();

	public abstract boolean checkFault();

	/**
	 * @return the online
	 */
	public boolean isOnline() {
		return online;
	}

	/**
	 * @return the know
	 */
	public boolean isKnow() {
		return know;
	}

	/**
	 * @param online the online to set
	 */
	public void setOnline(boolean online) {
		// An unchanged value returns at once. Going online does not touch the children; going
		// offline recurses into each child, and every child must be a device node or the cast
		// fails.
		if( this.online == online )
			return;
		this.online = online;
		if( !online ) {
			for( int i = 0 ; i < this.getChildCount() ; i++) {
				BasicDeviceTreeNode nd = (BasicDeviceTreeNode)this.getChildAt(i);
				nd.setOnline(false);
			}
		}
	}

	public BasicDeviceTreeNode getRootDevice()
	{
		// Checks the node itself first, then each parent. It returns null once it reaches a parent
		// that is not a device node, or the top of the tree, before finding a root device.
		BasicDeviceTreeNode nd = this;
		while( nd != null ) {
			if(nd.isRootDev() ) {
				return nd;
			}
			if( nd.getParent() instanceof BasicDeviceTreeNode )
				nd =(BasicDeviceTreeNode)nd.getParent();
			else
				nd = null;
		}
		return null;
	}

	/**
	 * 更新当前状态
	 * @param status
	 */
	abstract public void updateStatus( IDeviceStatus status );


	public String getPathCode() {
		return nodeInfo.getPath();
	}



}
