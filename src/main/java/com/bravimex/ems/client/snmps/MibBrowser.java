/*
 * Shows a dialog split into a MIB tree on the left, built from the MIBs MibsLoader provides, and a
 * detail pane on the right. Selecting a tree entry sends the matching MIB node, trap or textual
 * convention to the detail pane. Every constructor hands its arguments to JDialog and then runs
 * initialize, which sizes, titles, fills and centres the dialog, while the tree and pane are
 * created lazily by their getters on first use. main runs the browser standalone with a hidden
 * owner frame.
 */
package com.bravimex.ems.client.snmps;

import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;
import com.adventnet.snmp.ui.MibTree;
import com.adventnet.snmp.ui.NodeData;
import com.bravimex.ems.client.ui.top.DefaultTree;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;

public class MibBrowser extends JDialog{

	private static final long serialVersionUID = 1L;
	
	private JSplitPane spLeftRight = null;
	private MibTree mibTree = null;
	private MibNodePane mibNodePane = null;
	private StrPicker picker = StrPicker.instance();
	
	public static void main(String[] arg){
		// A zero-sized owner frame placed off-screen carries the dialog's title while staying out
		// of view.
		JFrame frm = new JFrame();
		frm.setSize(0, 0);
		MibBrowser b = new MibBrowser(frm);
		frm.setTitle(b.getTitle());
		frm.setLocation(-100, -100);
		frm.setResizable(false);
		frm.setVisible(true);
		frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		b.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Closing the dialog first hides the owner frame; once DISPOSE_ON_CLOSE has disposed the
		// dialog, windowClosed exits the JVM.
		b.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosed(WindowEvent e) {
				frm.setVisible(false);
				System.exit(0);
			}
			@Override
			public void windowClosing(WindowEvent e) {
				frm.setVisible(false);
			}
		});
		b.setVisible(true);
	}
	
	public MibBrowser() throws HeadlessException {
		super();
		initialize();
	}

	public MibBrowser(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	public MibBrowser(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		initialize();
	}

	public MibBrowser(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initialize();
	}

	public MibBrowser(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		initialize();
	}

	public MibBrowser(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	public MibBrowser(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	public MibBrowser(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initialize();
	}

	public MibBrowser(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initialize();
	}

	public MibBrowser(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		initialize();
	}

	public MibBrowser(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	private void initialize(){
		// Size is set before centring because the location below is computed from getWidth and
		// getHeight.
		this.setSize(new Dimension(950, 600));
		this.setTitle(picker.getString("ui.title.mibbrowser"));
		this.setContentPane(this.getSpLeftRight());
		// Centres on the screen: on a 1920x1080 screen the dialog lands at ((1920-950)/2,
		// (1080-600)/2) = (485, 240).
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();  
        this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2,
        	(int)(dimension.getHeight() - this.getHeight()) / 2);
	}
	private JSplitPane getSpLeftRight(){
		if(spLeftRight == null){
			spLeftRight = new JSplitPane();
			spLeftRight.setDividerSize(10);
			spLeftRight.setLeftComponent(this.getMibTree());
			spLeftRight.setRightComponent(this.getMibNodePane());
			// Gives the tree the left 250 of the dialog's 950 pixels, set after both components
			// are added.
			spLeftRight.setDividerLocation(250);
		}
		return spLeftRight;
	}
	
	private MibTree getMibTree(){
		if(null == mibTree){
			mibTree = new MibTree(MibsLoader.getMibs());
			// Expanding row 0 opens the root so its first level shows immediately.
			mibTree.getTree().expandRow(0);
			TreeSelectionListener listener = new TreeSelectionListener(){
				@Override
				public void valueChanged(TreeSelectionEvent e) {
					// Only NodeData entries are handled; other selections leave the pane
					// unchanged.
					Object selected = e.getPath().getLastPathComponent();
					if(selected instanceof NodeData){
						Object obj=((NodeData)selected).getUserObject();
						MibTrap mibtrap=((NodeData)selected).getMibTrap();
						MibTC tc = ((NodeData)selected).getMibTC();
						// A MibNode user object wins over a trap, and a trap over a textual
						// convention; an entry with none of them is ignored.
						if(obj instanceof com.adventnet.snmp.mibs.MibNode)
							MibBrowser.this.getMibNodePane().showMibNode((com.adventnet.snmp.mibs.MibNode)obj);
						else if(null != mibtrap){
							MibBrowser.this.getMibNodePane().showMibNode(mibtrap);
						}
						else if(tc != null){
							MibBrowser.this.getMibNodePane().showMibNode(tc);
						}
					}
				}
			};
			mibTree.addTreeSelectionListener(listener);
			// The cast requires the current look-and-feel's tree UI to extend BasicTreeUI,
			// otherwise ClassCastException is thrown.
			BasicTreeUI treeUI = (BasicTreeUI)mibTree.getTree().getUI();
			// Expand and collapse icons are loaded as resources relative to DefaultTree.
			treeUI.setCollapsedIcon(FilePicker.getClassIcon(DefaultTree.class, "icon/plus.gif"));
			treeUI.setExpandedIcon(FilePicker.getClassIcon(DefaultTree.class, "icon/minus.gif"));
		}
		return mibTree;		
	}
	private MibNodePane getMibNodePane(){
		if(null == mibNodePane){
			mibNodePane = new MibNodePane();
			// Pads the detail pane by 8 pixels on every side.
			mibNodePane.setBorder(new EmptyBorder(8, 8, 8, 8));
		}
		return mibNodePane;	
	}
}
