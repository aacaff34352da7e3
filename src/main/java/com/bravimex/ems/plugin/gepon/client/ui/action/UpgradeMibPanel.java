/*
 * Form for an upgrade through the IPPRODUCT-SYSTEM-MIB: the four FTP settings plus the CRC check,
 * CRC value and upgrade status columns, built by MibPanel from the column list.
 * createEditorComponent gives only the server IP column a custom editor; the inner editors map
 * tree nodes or a file checksum to SNMP values. slotSelected and ponifSlected cascade choices down
 * the tree: picking a card fills the interface list with its children, and picking an interface
 * fills the ONU list. The panel is its own ActionListener and uses the CalCRC command to checksum
 * a chosen file.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.utils.arithmetic.CRC;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibNodeOptionEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class UpgradeMibPanel extends MibPanel implements ActionListener, EPonMibConstants {
	private static final long serialVersionUID = 1L;
	/**
	 * actionPerformed compares these constants by identity, so a component's action command must
	 * be this very String object, not an equal copy.
	 */
	private static final String UpTarSelected = "Target Select";
	private static final String CalCRC = "calculate crc";
	private static final String[] cols = {
			"ftpServerIp",			//前置机IP
			"ftpServerUserName",				//用户名
			"ftpServerUserPasswd",				//前置机密码
			"ftpOperFileName",				//配置文件名
			"dwLoadFileCrcCheck",
			"dwLoadFileCrcValue",
			"upgradeStatus"
	};
	private OltTreeNode olt;
	private IPEditor ipedt;
	/**
	 * Editors for the cascaded slot, interface and ONU selectors, the CRC button and the target
	 * option list.
	 */
	private SlotOption slotSel;
	private EPonDevSelector ponifSel;
	private EPonDevSelector onuSel;
	private CRCCalculater crcValue;
	private MibNodeOptionEditor tarobj;
	/**
	 * One loader, created when the class loads, is shared by every instance of this panel.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	public UpgradeMibPanel() {
		super(new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB", cols, mibsloader), mibsloader);
	}
	
	public OltTreeNode getOlt() {
		return olt;
	}

	@Override
	protected JComponent createEditorComponent(MibNode mib) {
		String name = mib.getLabel();
		if ("ftpServerIp".equals(name))      //IP地址框加检查
			return ipedt = new IPEditor(mib);
		return super.createEditorComponent(mib);
	}

	/**
	 * Refills the target list with the MIB syntax label of each value, in order, then reselects
	 * the earlier selection if that label is still offered. For example, with values {1, 2} and
	 * the label of 2 selected before, index 1 is selected again. tarobj must be set before this is
	 * called.
	 */
	private void installTarObj(int[] values) {
		// The selection is captured before removeAllItems clears it, so it can be matched against
		// the new labels.
		Object obj = tarobj.getSelectedItem();
		tarobj.removeAllItems();
		MibNode nd = tarobj.getMibNode();
		for (int i : values) {
			String lb = nd.getSyntax().getLabel(i);
			tarobj.addItem(lb);
		}
		// keep the previous selection if it is still offered
		for (int i = 0; i < values.length; i++)
			if (obj.equals(tarobj.getItemAt(i))) {
				tarobj.setSelectedIndex(i);
				return;
			}
	}

	private void upTarSelected() {
	}

	/**
	 * Does nothing until ponifSel exists. Otherwise it empties the interface list and, when a card
	 * is selected, adds each child node of that card as an item.
	 */
	private void slotSelected() {
		if (null == ponifSel)
			return;
		ponifSel.removeAllItems();
		PonCardTreeNode nd = (PonCardTreeNode)slotSel.getSelectedItem();
		if (null == nd)
			return;
		for (int i = 0; i < nd.getChildCount(); i++)
			ponifSel.addItem(nd.getChildAt(i));
	}
	
	/**
	 * Same cascade one level down: the ONU list is cleared and refilled with the children of the
	 * selected interface node.
	 */
	private void ponifSlected() {
		if (null == onuSel)
			return;
		onuSel.removeAllItems();
		PortTreeNode nd = (PortTreeNode)ponifSel.getSelectedItem();
		if (null == nd)
			return;
		for (int i = 0; i < nd.getChildCount(); i++)
			onuSel.addItem(nd.getChildAt(i));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (UpTarSelected == e.getActionCommand())
			upTarSelected();
		else if (CalCRC == e.getActionCommand())
			calculateCRC();
	}
	
	/**
	 * Opens a file chooser at the home path; cancelling leaves the stored CRC as it was.
	 */
	private void calculateCRC() {
		JFileChooser dialog = new JFileChooser(FilePicker.getHomePath());
		dialog.setDialogTitle("Open");
		dialog.setDialogType(JFileChooser.OPEN_DIALOG);
		dialog.setSize(150, 200);
		if (dialog.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File selectFile = dialog.getSelectedFile();
		try {
			revalidate();
			// The checksum is computed on the calling thread under a wait cursor, and the result
			// goes to the CRC button, which shows it in hex.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			long crc = CRC.getFileCRCCode(selectFile);
			setCursor(Cursor.getDefaultCursor());
			crcValue.setCrc(crc);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Server IP field that checks input the same way as the IP editor in DownloadMibPanel.
	 */
	protected class IPEditor extends JTextField implements MibNodeEditor {
		private static final long serialVersionUID = 1L;
		private MibNode node;
		public IPEditor(MibNode node) {
			super();
			this.node = node;
		}

		@Override
		public SnmpVar getSnmpValue() {
			String ip = getText();
			String[] s = ip.split("\\.");
			boolean valid = s.length == 4;
			if ("".equals(ip) || "127.0.0.1".equals(ip))
				valid = false; //输入不能为空，或环回地址127.0.0.1
			try {
				// For text that is not a literal address, this lookup may block; a failed lookup
				// marks the input invalid.
				InetAddress inetIP = InetAddress.getByName(ip);  
				valid = valid && null != inetIP;
			} catch (UnknownHostException e) {
				valid = false;
			}
			if (valid) {
				// After trimming, each part must parse to an integer from 0 to 255; a part that
				// does not parse ends the loop at once.
				for ( int snippet = 0; snippet < 4; ++snippet ) {
					try {
						int sni = Integer.parseInt(s[snippet].trim());
						if ( sni < 0 || sni > 255 )
							valid = false;
					} catch (Exception e) {
						valid = false;
						break;
					}
				}
			}
			if (!valid)
				return null;
			try {
				return SnmpVar.createVariable(ip, node.getSyntax().getType());
			} catch (SnmpException e) {
				return null;
			}
		}

		public void setSnmpValue(SnmpVar var) {
			setText(null == var ? "" : var.toString());
		}
		
		@Override
		public String toString() {
			return getText();
		}

		@Override
		public MibNode getMibNode() {
			return node;
		}
		
		/**
		 * Always reports valid; rejection shows up only as a null from getSnmpValue.
		 */
		public boolean isInputValid() {
			return true;
		}
		
		public void updateLocal() {}
		
		@Override
		public void updateRange(Object range) {}
	}
	
	/**
	 * Combo of PON card nodes whose SNMP value is derived from the selected card's node info
	 * index.
	 */
	protected class SlotOption extends JComboBox implements MibNodeEditor {
		private static final long serialVersionUID = 1L;
		private MibNode node;
		public SlotOption(MibNode node) {
			super();
			this.node = node;
			setPreferredSize(new Dimension(20, 22));
		}

		@Override
		public SnmpVar getSnmpValue() {
			// For example, a card whose index is 3 is sent as 2; setSnmpValue reverses this by
			// matching the card whose index is id + 1.
			PonCardTreeNode nd = (PonCardTreeNode)getSelectedItem();
			// the MIB value is the card index minus one
			if (null != nd)
				try {
					return SnmpVar.createVariable(nd.getNodeInfo().getIndex() - 1 + "", node.getSyntax().getType());
				} catch (SnmpException e) {
					return null;
				}
			return null;
		}

		public void setSnmpValue(SnmpVar var) {
			if (null != var) {
				// The cast assumes an Integer value. If no card matches, the current selection
				// stays; a null variable clears the selection.
				int id = (Integer)var.toValue();
				PonCardTreeNode nd;
				for (int i = 0; i < getItemCount(); i++) {
					nd = (PonCardTreeNode)getItemAt(i);
					if (nd.getNodeInfo().getIndex() == id + 1) {
						setSelectedIndex(i);
						return;
					}
				}
			} else
				setSelectedIndex(-1);
		}
		
		@Override
		public String toString() {
			return getSelectedItem() == null ? "" : getSelectedItem().toString();
		}

		@Override
		public MibNode getMibNode() {
			return node;
		}
		
		public void updateLocal() {}
		
		@Override
		public void updateRange(Object range) {}

		public boolean isInputValid() {
			return true;
		}
	}
	
	/**
	 * Combo of device tree nodes whose SNMP value is the node info index unchanged, unlike
	 * SlotOption's minus one.
	 */
	protected class EPonDevSelector extends JComboBox implements MibNodeEditor {
		private static final long serialVersionUID = 1L;
		private MibNode node;
		public EPonDevSelector(MibNode node) {
			super();
			this.node = node;
			setPreferredSize(new Dimension(20, 22));
		}

		@Override
		public SnmpVar getSnmpValue() {
			BasicDeviceTreeNode nd = (BasicDeviceTreeNode)getSelectedItem();
			if (null != nd)
				try {
					return SnmpVar.createVariable(nd.getNodeInfo().getIndex() + "", node.getSyntax().getType());
				} catch (SnmpException e) {
					return null;
				}
			return null;
		}

		public void setSnmpValue(SnmpVar var) {
			if (null != var) {
				// The cast assumes an Integer value; with no match the selection is left as it
				// was, and a null variable clears it.
				int id = (Integer)var.toValue();
				BasicDeviceTreeNode nd;
				for (int i = 0; i < getItemCount(); i++) {
					nd = (BasicDeviceTreeNode)getItemAt(i);
					if (nd.getNodeInfo().getIndex() == id) {
						setSelectedIndex(i);
						return;
					}
				}
			} else
				setSelectedIndex(-1);
		}
		
		@Override
		public String toString() {
			return getSelectedItem() == null ? "" : getSelectedItem().toString();
		}

		@Override
		public MibNode getMibNode() {
			return node;
		}
		
		public boolean isInputValid() {
			return true;
		}
		
		public void updateLocal() {}
		
		@Override
		public void updateRange(Object range) {}
	}
	
	/**
	 * Button that holds a CRC as a long, starting at 0. The SNMP value is its decimal text, while
	 * the label shows upper-case hex with a 0x prefix; for example, 48879 is sent as "48879" and
	 * shown as 0xBEEF.
	 */
	protected class CRCCalculater extends JButton implements MibNodeEditor {
		private static final long serialVersionUID = 1L;
		private long crc = 0;
		private MibNode node;
		public CRCCalculater(MibNode node) {
			super();
			this.node = node;
			setPreferredSize(new Dimension(20, 22));
		}

		@Override
		public SnmpVar getSnmpValue() {
			try {
				return SnmpVar.createVariable(crc + "", node.getSyntax().getType());
			} catch (SnmpException e) {
				return null;
			}
		}

		public void setSnmpValue(SnmpVar var) {
			// If the text does not parse as a long, crc keeps its earlier value, and that value's
			// hex is shown.
			if (null != var && var.toValue() != null) {
				try {
					crc = Long.valueOf(var.toString());
				}catch(Exception e) {
					e.printStackTrace();
				}
				setText("0x" + Long.toHexString(crc).toUpperCase());
			}else {
				setText("");
			}
		}
		
		/**
		 * Called by calculateCRC with a file checksum; the label is updated at once.
		 */
		public void setCrc(long crc){
			this.crc = crc;
			setText("0x" + Long.toHexString(crc).toUpperCase());
		}
		
		@Override
		public String toString() {
			return getText();
		}

		@Override
		public MibNode getMibNode() {
			return node;
		}
		
		/**
		 * Reports the button as not editable to any code that checks it, so the CRC is set only
		 * through setCrc or setSnmpValue.
		 */
		public boolean isEditable() {
			return false;
		}
		
		public boolean isInputValid() {
			return true;
		}
		
		public void updateLocal() {}
		
		@Override
		public void updateRange(Object range) {}
	}
	
	
}
