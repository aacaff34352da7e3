/*
 * Builds a settings dialog whose left pane is a tree loaded from an XML resource and whose right
 * pane shows the component configured on the selected tree node. The parts are created lazily by
 * getters: initialize sets the content pane from getJPanel, which pulls in getJScrollPane, which
 * in turn builds the tree through getXmlTree. The same split pane is fetched each time through
 * getJSplitPane. A selection listener on the tree puts the selected node's component into the
 * right side of that split pane. When the window opens, row 0 is selected, which fires that
 * listener so the first node's component is shown at once.
 */
package com.bravimex.ems.server.ui.set;

import com.bravimex.ems.server.utils.StrPicker;
import com.bravimex.ems.server.utils.XMLTree;
import com.bravimex.ems.server.utils.XMLTreeModel;
import com.bravimex.ems.server.utils.XMLTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FrmSetCard extends JDialog {
	private final static Log logger = LogFactory.getLog(FrmSetCard.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * One shared string source for the class; the dialog title is looked up from it under the key
	 * "ui.title.set".
	 */
	private final static StrPicker picker = StrPicker.instance();
	
	private JPanel jPanel = null;  
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JSplitPane jSplitPane = null;
	private JScrollPane jScrollPane = null;
	
	private JScrollPane jScrollPane1 = null;
	private XMLTree xmlTree = null;

	/**
	 * This is the default constructor
	 */
	public FrmSetCard() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private  void initialize() {
		setContentPane(getJPanel());
		setTitle(picker.getString("ui.title.set"));
		
		final  Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Width is the screen width less 200 px and height is fixed at 425. For example, a
		// 1920x1080 screen gives a 1720x425 dialog, placed at ((1920-1720)/2, (1080-425)/2) =
		// (100, 327).
		setSize(new Dimension(dimension.width - 200, 425));
		setLocation((int) (dimension.getWidth() - getWidth()) / 2,
				(int) (dimension.getHeight() - getHeight()) / 2);
		
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Selecting the first row fires the tree selection listener, so the right pane is
				// filled as soon as the dialog appears.
				getXmlTree().setSelectionRow(0);
			}
			@Override
			public void windowClosing(WindowEvent e) {}			
		});
		
		
	}
 
	private  JPanel getJPanel() {
		if (null == jPanel){
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());		
			jPanel.add(getJScrollPane(), java.awt.BorderLayout.NORTH);
			jPanel.add(getJSplitPane(), java.awt.BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	protected  JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// The divider starts 190 px from the left; the right side stays empty until a node is
			// selected.
			jSplitPane.setDividerLocation(190);
			jSplitPane.setDividerSize(6);
			jSplitPane.setLeftComponent(getJScrollPane());			
			jSplitPane.setOneTouchExpandable(true);
		}
		return jSplitPane;
	}
	
 
	protected  JScrollPane getJScrollPane() {
		// Guarded by jScrollPane1, so the tree is wrapped only once and every caller gets the same
		// scroll pane.
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(getXmlTree());
		}
		return jScrollPane1;
	}
	 
	private XMLTree getXmlTree() {
		if (null == xmlTree){
			XMLTreeModel model = new XMLTreeModel();			
			model.loadFromFile("/com/bravimex/ems/server/ui/set/servSetTree.xml");
			xmlTree = new XMLTree(model);
			xmlTree.addTreeSelectionListener(new TreeSelectionListener(){
 				public void valueChanged(TreeSelectionEvent treesevt) {
					// The path's last element is cast to XMLTreeNode, so every node in the loaded
					// model must be of that type.
					XMLTreeNode selected = (XMLTreeNode)treesevt.getPath().getLastPathComponent();
					if (null != selected){
						Object obj = selected.getConfigObject();
						// Only config objects that are Swing components are shown; for any other
						// node the previous right component stays in place.
						if (null != obj&& obj instanceof JComponent){
 							// The divider location is saved before the swap and restored after it,
 							// so the user's divider position survives the change of right
 							// component.
 							int loc = getJSplitPane().getDividerLocation();
							getJSplitPane().setRightComponent((JComponent)obj);
							getJSplitPane().setDividerLocation(loc);
							getJSplitPane().updateUI();
						}
					}
					xmlTree.addMouseListener(new MouseAdapter(){
						@Override
						public  void mouseClicked(MouseEvent e) {
							// A double click anywhere on the tree expands every node, starting
							// from the model root.
							if (e.getClickCount() == 2){
								//展开所有节点
								expandAll((XMLTreeNode)xmlTree.getModel().getRoot());
							}							
 							super.mouseClicked(e);
  						}						
					});
				}				
			});
			//默认展开所有节点
			expandAll((XMLTreeNode)model.getRoot());
		}		
		return xmlTree;
	}
	
	/**
	 * Depth-first walk that expands each node's path before visiting its children. It reads the
	 * xmlTree field, so it may only run after that field is assigned.
	 */
	private void expandAll(XMLTreeNode nd){
		if (null == nd) return;
		xmlTree.expandPath(new TreePath(nd.getPath()));
		for (int i = 0;i< nd.getChildCount();i++){
			expandAll((XMLTreeNode)nd.getChildAt(i));
		}
	}
}
