/*
 * Window that shows trap records in a table backed by the shared model from
 * TrapTableModel.getCurrentTrapModel, so changes to that model appear here. instance() creates one
 * frame lazily and returns that same frame afterwards. Closing only hides it, so reopening shows
 * the same frame and table.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.ui.traptab.TrapTable;
import com.bravimex.ems.client.ui.traptab.TrapTableModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.protocol.NVProtocol;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.mina.common.IoSession;

public class FrmTraps extends JFrame {

	private static final long serialVersionUID = 1L;
	private static FrmTraps frmTraps = null;
	private TrapTable trapTable = null;
	private JPanel jPanel = null;  
	private JPanel paneTop = null;  
	private JScrollPane jScrollPane = null;
	private StrPicker picker = StrPicker.instance();
	
	public FrmTraps() throws HeadlessException{
		initialize();
	}
	
	public static FrmTraps instance(){
		if (null==frmTraps)
			frmTraps = new FrmTraps();
		return frmTraps;
	}
	
	private void initialize(){
		// Hiding instead of disposing keeps the single instance usable by later instance()
		// callers.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setSize(new Dimension(761, 457));
		this.setAlwaysOnTop(true);
		this.setContentPane(getJPanel());
		// Centres the frame; on a 1920 by 1080 screen it is placed at x = (1920 - 761) / 2 = 579
		// and y = (1080 - 457) / 2 = 311.
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((int)(dimension.getWidth() - this.getWidth())/2,
						 (int)(dimension.getHeight() - this.getHeight())/2);
		this.setTitle(picker.getString("ui.title.trapshow"));
	}
	
	private TrapTable getTrapTable(){
		if (null==trapTable){
			
			trapTable = new TrapTable(TrapTableModel.getCurrentTrapModel());
			// Column widths stay fixed, and the scroll pane scrolls horizontally when the columns
			// are wider than the view.
			trapTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
		}
		return trapTable;
	}
	
	private JPanel getJPanel() {  
		if (jPanel == null) {  
			jPanel = new JPanel();  
			jPanel.setLayout(new BorderLayout());  
			jPanel.add(getPaneTop(), BorderLayout.NORTH);
			jPanel.add(getJScrollPane(), BorderLayout.CENTER);  
		}  
		return jPanel;  
	}
	
	private JScrollPane getJScrollPane() {  
		if (jScrollPane == null) {  
			jScrollPane = new JScrollPane();  
			jScrollPane.setViewportView(getTrapTable());  
		}  
		return jScrollPane;  
	}
	
	private JPanel getPaneTop(){
		if (null==paneTop){
			paneTop = new JPanel();
			paneTop.setPreferredSize(new Dimension(200, 35));
			// The 35 pixel top strip is created hidden, so BorderLayout gives it no space in the
			// north slot until it is made visible.
			paneTop.setVisible(false);
		}
		return paneTop;
	}
	
	public void handleTrap(IoSession session,NVProtocol pro){
	}
	

}
