/*
 * Swing action that starts from the last selected map node and finds its device in the topology
 * tree. It climbs to that device's root, then selects every map node whose tree path lies under
 * the root's path. The selection is changed on the elements themselves; the map is then repainted
 * and listeners get the old and new selection lists. The label and tooltip follow locale changes
 * through StrPicker.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SelectRelativeAct extends AbstractAction implements I18NListener
{
	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();
	
	private AtlasManipulator atlas; 
	
	public SelectRelativeAct(AtlasManipulator atlas)
	{
		super(picker.getString("ui.tip.relativelink"),getIcon("brick_link.png"));
		putValue(SHORT_DESCRIPTION,picker.getString("ui.tip.relativelink"));
		
		StrPicker.addI18NListener(this);
		
		this.atlas = atlas;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ent)
	{
		TopMap topoMap = atlas.getTopMap();
		
		// The action does nothing unless there is a loaded map, a non-empty selection, a selected
		// MapNode and a device tree node for that map node.
		if (null == topoMap.getInfo())
			return;

		List<MapElement> lst = topoMap.getSelectNode();

		if (lst.size() == 0)
			return;

		MapNode nd = null;
		// use the last selected map node
		for (MapElement e : lst)
		{
			if (e instanceof MapNode)
			{
				nd = (MapNode) e;
			}
		}

		if (null == nd)
			return;

		// look up the tree node of the map node
		int id = nd.nodeInfo.getNodeId();
		TopTreeModel md = TopTreeModel.instance();
		
		BasicTopTreeNode tnd = md.getNode(id);
		
		//only exists on device node
		if(null == tnd||!(tnd instanceof BasicDeviceTreeNode))
			return;
		
		//get root device
		BasicDeviceTreeNode root = ((BasicDeviceTreeNode)tnd).getRootDevice();
		
		//begin select others
		List<MapElement> oldSel = topoMap.getSelectNode();
		List<MapElement> newSel = null;
		int cnt = topoMap.getModel().size();
		// Every MapNode in the model is visited; other elements keep their selection state.
		for(int i=0;i<cnt;i++)
		{
			MapElement e = topoMap.getModel().get(i);
			// only select MapNode
			if (e instanceof MapNode)
			{
				MapNode mn = (MapNode) e;
				BasicTopTreeNode n = TopTreeModel.instance().getNode(
						mn.nodeInfo.getNodeId());
				// Nodes with no tree entry are selected unless their type is 1; type-1 nodes keep
				// whatever selection state they had.
				if (null == n)
				{
					if(mn.getNodeInfo().getType()!=1)//沒有设备的顶图节点都选中
						e.setSelected(true);
				}else if(null!=n)
				{
					// Membership is a string prefix test on the tree path, so the root and all its
					// descendants match; other device nodes are deselected.
					if (n.getNodeInfo().getPath().startsWith(
							root.getNodeInfo().getPath()))
					{
						e.setSelected(true);
					}else
					{
						e.setSelected(false);
					}
				}
			}
		}
		
		newSel = topoMap.getSelectNode();

		// for rendering
		topoMap.repaint();
		// oldSel was read before the loop and newSel after it, so listeners get the selection as
		// it was and as it is now.
		topoMap.fireSelectionChange(oldSel, newSel);
	}
	private static Icon getIcon(String file)
	{
		// The path is absolute, so the lookup starts at the classpath root; a missing file gives a
		// null icon.
		URL url = AtlasManipulator.class.getResource("/com/bravimex/ems/client/ui/ctrls/atlas/topmap/"+file);
		return null == url?null:new ImageIcon(url);
	}
	public void localeChanged(I18NEvent event)
	{
		putValue(SHORT_DESCRIPTION,picker.getString("ui.tip.relativelink"));
		putValue(NAME,picker.getString("ui.tip.relativelink"));
	}
}
