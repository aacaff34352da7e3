/*
 * Singleton action placed under the "alarm" parent that opens AlarmThreshHoldFrm over the main
 * frame. setParent and setRight have no effect, and updateName refreshes only the label, since no
 * tooltip is set.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.AlarmThreshHoldFrm;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AlarmThreshHoldAction extends AbstractAction  implements EMSAction{
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static AlarmThreshHoldAction act = null;
	private AlarmThreshHoldAction() {
		super(picker.getString("ui.title.alarmthreshholdact"));
	}
	public static AlarmThreshHoldAction instance() {
		if ( null == act ){
			act = new AlarmThreshHoldAction();
		}
		return act;
	}
	@Override
	public String getParent() {
		// Always "alarm", whatever setParent received.
		return "alarm";
	}

	@Override
	public void setParent(String parent) {

	}

	@Override
	public void setRight(int right) {

	}

	@Override
	public void updateName() {
		putValue(Action.NAME, picker.getString("ui.title.alarmthreshholdact"));
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AlarmThreshHoldFrm dlg = new AlarmThreshHoldFrm(MainFrame.instance());
		dlg.setVisible(true);
		dlg = null;
	}
}
