/*
 * Displays open or closed for one power supply, decoded from a status value: POWERA reads bit 0
 * and POWERB bit 1.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.component.MibNodeTextEditor;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class PowerStatusEditor extends MibNodeTextEditor {
	private String powertype;
	private static final StrPicker picker = StrPicker.instance();
	private static final String OPEN = "ui.tip.open";
	private static final String CLOSE = "ui.tip.close";
	private static final long serialVersionUID = 1L;

	public PowerStatusEditor(MibNode node, MibsLoader mibLoader,String powertype) {
		super(node, mibLoader);
		this.powertype = powertype;
	}

	@Override
	public void setSnmpValue(SnmpVar var) {
		try {
			if (null != var && null != var.toValue()) {
				// A value that does not parse as an integer throws, is caught below, and leaves
				// the text unchanged.
				int value = Integer.valueOf(var.toString());
				if (powertype.equals(FrmOltChassis.POWERA)) {
					// Example: value 2 gives closed here, since 2 & 1 = 0, but open for POWERB,
					// since 2 & 2 = 2; value 3 is open for both.
					if ((value & 0x01) == 1)
						setText(picker.getString(OPEN));
					else
						setText(picker.getString(CLOSE));
				} else if (powertype.equals(FrmOltChassis.POWERB)) {
					if ((value & 0x02) == 2)
						setText(picker.getString(OPEN));
					else
						setText(picker.getString(CLOSE));
				} else
					setText("");
			} else
				setText("");
		} catch (Exception e) {

		}
	}
}
