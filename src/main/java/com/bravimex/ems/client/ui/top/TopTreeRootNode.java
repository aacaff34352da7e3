/*
 * Root of the topology tree: a site node built on an empty TopNodeInfo whose name is the localized
 * tree title. A Reload action that rebuilds the whole model is placed first in its action list,
 * and the delete and modify actions are removed. Its icon is loaded lazily from the classpath.
 */
package com.bravimex.ems.client.ui.top;

import com.bravimex.ems.client.ui.actions.DelTopNodeAct;
import com.bravimex.ems.client.ui.actions.ModTopNodeAct;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TopTreeRootNode extends SitusTreeNode {
	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	private Icon icon = null;

	public TopTreeRootNode() {
		super(new TopNodeInfo());
		getNodeInfo().setName(picker.getString("ui.title.toptree"));
		// Must stay at position 0, because localeChanged casts actions.get(0) to RefreshAct.
		actions.add(0, new RefreshAct());
		actions.remove(DelTopNodeAct.instance());
		actions.remove(ModTopNodeAct.instance());
	}

	private class RefreshAct extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public RefreshAct() {
			super(picker.getString("ui.menu.reload"));
		}

		public void actionPerformed(ActionEvent e) {
			TopTreeModel.instance().buildTree();
		}

		public void updateName() {
			putValue(Action.NAME, picker.getString("ui.menu.reload"));
		}
	}

	@Override
	public Icon getIcon() {
		// If the resource is missing, icon stays null and the lookup is repeated on every call.
		if (null == icon) {
			URL url = TopTreeRootNode.class
				.getResource("/com/bravimex/ems/client/ui/top/icon/root.gif");
			icon = null == url ? null : new ImageIcon(url);
		}
		return icon;
	}

	// the root node cannot be renamed
	public void setValue(Object obj) {

	}

	public void localeChanged(I18NEvent event) {
		super.localeChanged(event);
		RefreshAct act = (RefreshAct) actions.get(0);
		act.updateName();
		// The title is reset here because the name is stored in the node info rather than looked
		// up on each display.
		getNodeInfo().setName(picker.getString("ui.title.toptree"));
	}

}
