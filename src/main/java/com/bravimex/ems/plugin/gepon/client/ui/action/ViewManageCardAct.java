/*
 * Swing menu action that opens the management-card window for an OLT. The OLT comes either
 * straight from an OLT node or from a control-card node through its getOlt. Each time it fires, it
 * builds a new FrmManageCard owned by the main frame and shows it.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.plugin.gepon.client.ui.managecard.FrmManageCard;
import com.bravimex.ems.plugin.gepon.client.ui.top.CtrCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class ViewManageCardAct extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private CtrCardTreeNode nd=null;
	private OltTreeNode nd_olt=null;
	private JDialog dlg=null;
	
	public ViewManageCardAct(CtrCardTreeNode nd) {
		// Delegates with a null dialog, so a card node alone is enough to build the action.
		this(nd,null);
	}
	/**
	 * Leaves nd null, and that is what makes actionPerformed use nd_olt instead of asking a card
	 * node for its OLT.
	 */
	public ViewManageCardAct(OltTreeNode nd) {
		super(picker.getString("ui.menu.viewchassis"));
		this.nd_olt=nd;
	}

	
	public ViewManageCardAct(CtrCardTreeNode nd,JDialog dlg) {
		super(picker.getString("ui.menu.viewmgrcard"));
		this.nd=nd;
		this.dlg=dlg;
	}

	

	/**
	 * Both branches build the window the same way, from the OLT node or the card's OLT, and owned
	 * by the main frame, whether or not a dialog was given.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		FrmManageCard frm = null;
		OltTreeNode olt = (null == nd) ? nd_olt : nd.getOlt();
		if(null==dlg){
			frm = new FrmManageCard(olt,MainFrame.instance());
		}else{
			frm = new FrmManageCard(olt,MainFrame.instance());
		}
		frm.setVisible(true);
	}
	/**
	 * Always sets the management-card key as the Swing menu text, whichever constructor built the
	 * action.
	 */
	public void updateName() {
		this.putValue("Name",picker.getString("ui.menu.viewmgrcard"));
	}
}
