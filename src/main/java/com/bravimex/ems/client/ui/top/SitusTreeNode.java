/*
 * A topology node for a place rather than a device. It offers actions to add nodes and devices,
 * modify, delete and change the map. Its icon sums up its direct children: a world icon when none
 * is a device, a linked icon when at least one is, and an error icon when any device child reports
 * a fault. The three icons are static, loaded on first use from classpath resources and shared by
 * every instance.
 */
package com.bravimex.ems.client.ui.top;

import com.bravimex.ems.client.ui.actions.AddDeviceAct;
import com.bravimex.ems.client.ui.actions.AddTopNodeAct;
import com.bravimex.ems.client.ui.actions.ChangeMapAct;
import com.bravimex.ems.client.ui.actions.DelTopNodeAct;
import com.bravimex.ems.client.ui.actions.ModTopNodeAct;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;

import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

/**
 *  国家
 *
 */
public class SitusTreeNode extends BasicTopTreeNode {
	
	private static final long serialVersionUID = 1L;
	private static Icon worldIcon = null;
	private static Icon netIcon = null;
	private static Icon errnetIcon = null;

	public SitusTreeNode( TopNodeInfo info ) {
		super(info);
		addAction(AddTopNodeAct.instance());
		addAction(AddDeviceAct.instance());
		addAction(ModTopNodeAct.instance());
		addAction( DelTopNodeAct.instance() );
		addAction( ChangeMapAct.instance() );
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.client.ui.top.BasicTopTreeNode#getIcon()
	 */
	public Icon getIcon() {
		// 0 means no device child, 1 means a device child, 2 means a faulty device child. The loop
		// stops at the first fault. Only direct children are checked, not deeper descendants.
		int count = getChildCount();
		int iconType = 0;
		if( count > 0 ) {
			for( int i = 0 ; i < count ; i++ ) {
				TreeNode nd = this.getChildAt(i);
				if( nd instanceof BasicDeviceTreeNode ) {
					iconType = 1;
					if( ((BasicDeviceTreeNode)nd).checkFault() ) {
						iconType = 2;
						break;
					}
				}
			}
		}
		switch( iconType ) {
		case 0:
		default:
			return getWorldIcon();
		case 1:
			return getNetIcon();
		case 2:
			return getErrNetIcon();
		}
	}

    public void setValue(Object obj) {

    }

	private static Icon getWorldIcon()
	{
		if( null == worldIcon ) {
			// The absolute resource path does not depend on which class loads it. If the resource
			// is missing, the field stays null and the lookup runs again on the next call.
			URL url = TopTreeRootNode.class.getResource(
					"/com/bravimex/ems/client/ui/top/icon/world.png");
			worldIcon = null == url?null:new ImageIcon(url);
		}
		return worldIcon;
	}
	private static Icon getNetIcon()
	{
		if( null == netIcon ) {
			URL url = TopTreeRootNode.class.getResource(
					"/com/bravimex/ems/client/ui/top/icon/world_link.png");
			netIcon = null == url?null:new ImageIcon(url);
		}
		return netIcon;
	}

	private static Icon getErrNetIcon() {
		if( null == errnetIcon ) {
			URL url = TopTreeRootNode.class.getResource(
					"/com/bravimex/ems/client/ui/top/icon/world_linkerr.png");
			errnetIcon = null == url?null:new ImageIcon(url);
		}
		return errnetIcon;
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.i18n.I18NListener#localeChanged(com.bravimex.ems.i18n.I18NEvent)
	 */
	public void localeChanged(I18NEvent event) {

	}

	@Override
	public Action getDefaultAction() {
		// There is no default action, so nothing runs as this node's default.
		return null;
	}

	public void nodeDeleted()
	{
	}

	public BasicTopTreeNode copySelf() {
		// The copy shares the same TopNodeInfo object. Its constructor adds the five actions
		// again.
		return new SitusTreeNode(nodeInfo);
	}
	public Object getAdapter(Class<?> adapter) {
		return null;
	}

}
