/*
 * Form for the four FTP settings of the IPPRODUCT-SYSTEM-MIB that a download uses: server IP, user
 * name, password and file name. It is built by the shared MibPanel machinery from a column list
 * and a MIB loader. Only the server IP gets its own editor, which checks the typed address before
 * turning it into an SNMP value. The other columns use the default editors.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * DownloadMibPanel---下载配置面板
 */
public class DownloadMibPanel extends MibPanel implements EPonMibConstants {
	private static final long serialVersionUID = 1L;
	private static final String[] cols = {
			"ftpServerIp",			//前置机IP
			"ftpServerUserName",				//用户名
			"ftpServerUserPasswd",				//前置机密码
			"ftpOperFileName",				//配置文件名
	};
	/**
	 * One loader, created when the class loads, is shared by every instance of this panel.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	public DownloadMibPanel() {
		super(new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB", cols, mibsloader), mibsloader);
	}

	@Override
	protected JComponent createEditorComponent(MibNode mib) {
		String name = mib.getLabel();
		// The editor is chosen by MIB label, so the column name must match the label exactly.
		if ("ftpServerIp".equals(name))
			return new IPEditor(mib);
		return super.createEditorComponent(mib);
	}
	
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
				valid = false;
			try {
				// For text that is not a literal address, InetAddress.getByName may do a name
				// lookup and can block; a failed lookup marks the input invalid.
				InetAddress inetIP = InetAddress.getByName(ip);  
				valid = valid && null != inetIP;
			} catch (UnknownHostException e) {
				valid = false;
			}
			if (valid) {
				// Each of the four dot-separated parts must parse, after trimming, to an integer
				// from 0 to 255; a part that does not parse ends the check at once.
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
			// Null comes back both for invalid text and when the MIB syntax cannot hold the
			// string.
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
		
		public boolean isInputValid() {
			// Always reports valid; bad input is caught only when getSnmpValue returns null.
			return true;
		}
		
		public void updateLocal() {}
		
		@Override
		public void updateRange(Object range) {}
	}
}
