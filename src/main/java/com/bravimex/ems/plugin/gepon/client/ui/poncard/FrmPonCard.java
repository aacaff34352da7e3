/*
 * A modal dialog for managing a PON card. Its left side has cascading OLT, card and port combo
 * boxes above a function tree loaded from XML, and its right side shows the pane attached to the
 * selected tree node. Choosing an OLT fills the card list and points the shared SNMP target at
 * that OLT. Choosing a card fills the port list, and any pane that implements IPoll is bound to
 * the selected port and polled. Port and card changes poll at once on the event thread. Tree
 * selections instead set freshpane, which a background thread started in windowOpened picks up
 * until windowClosing clears startpoll.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.CardSurfacePanel;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTree;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeModel;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeNode;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.resource.MibOperationsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FrmPonCard extends JDialog implements Runnable {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances: the device topology model, the text lookup and one MIB set loaded
	 * for every dialog's SNMP target.
	 */
	private static final TopTreeModel treeMD = TopTreeModel.instance();
	private static final StrPicker picker = StrPicker.instance();
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	
	private JPanel jPanel = null;
	private JScrollPane jScrollPane = null;
	private CardSurfacePanel cardSurface = null;
	private BasicDeviceTreeNode cardTreeNode = null;
	private JSplitPane jSplitPane = null;
	private XMLTree tree = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * The right-hand pane when it implements IPoll; it stays null until such a pane is chosen, and
	 * every poll path checks it.
	 */
	private IPoll curpoll = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel = null;
	private JComboBox cmbOLT = null;
	private JLabel jLabel1 = null;
	private JComboBox cmbPonCard = null;
	private JLabel jLabel2 = null;
	private JComboBox cmbPort = null;
	private SnmpTarget target = null;
	/**
	 * Created in initialize but started only in windowOpened, so polling never begins before the
	 * tree has a selection.
	 */
	private Thread surfacepoll = null;
	private boolean startpoll = true;
	/**
	 * Time of the last card-change poll; run() sets it to 0 when the thread starts.
	 */
	private long tm = 0;
	/**
	 * Set on the event thread by a tree selection and cleared by run(), which then polls once.
	 */
	private boolean freshpane = false;

	
	/**
	 * @see FrmPonCard(Frame, BasicDeviceTreeNode)
	 */
	public FrmPonCard() throws HeadlessException {
		// With no node given, no combo is preselected.
		initialize(null);
	}
	
	public FrmPonCard(Frame owner, BasicDeviceTreeNode nd) throws HeadlessException {
		super(owner);
		initialize(nd);
	}

	private void initialize(BasicDeviceTreeNode nd) {
		// The target must exist before the combos are built, because the OLT listener writes host
		// and communities into it.
		target = new SnmpTarget();
		//set snmp oid create criteria
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		
		cardTreeNode = nd;
		this.setSize(new Dimension(800, 580));
		// Building the content pane also creates the three combos, which the preselection below
		// relies on.
		this.setContentPane(getJPanel());
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.mgrponcard"));
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();		
		// Centers the dialog; on a 1280x1024 screen, (1280-800)/2 = 240 and (1024-580)/2 = 222.
		this.setLocation((int)(dimension.getWidth()-this.getWidth())/2,(int)(dimension.getHeight()-this.getHeight())/2);
		surfacepoll = new Thread(this);
		surfacepoll.setName("Poll Poncard's LED Thread");
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowOpened(WindowEvent e) {
				// Selecting row 0 fires the tree listener, so a pane is placed on the right before
				// polling starts.
				getTree().setSelectionRow(0);
				expandAll((XMLTreeNode)getTree().getModel().getRoot());
				surfacepoll.start();
			}

			@Override
			public void windowClosing(WindowEvent e) {
				startpoll = false;
			}
			
		});
		// Order matters: selecting the OLT fires its listener and fills the card list, and only
		// then can the card (and after it the port) be found in its combo.
		if ( cardTreeNode instanceof PonCardTreeNode ) {
			PonCardTreeNode ponnd = (PonCardTreeNode)cardTreeNode;
			getCmbOLT().setSelectedItem(ponnd.getOlt());
			getCmbPonCard().setSelectedItem(ponnd);
		} else {
			if ( cardTreeNode instanceof PortTreeNode ) {
				PortTreeNode portnd = (PortTreeNode)cardTreeNode; 
				getCmbOLT().setSelectedItem(portnd.getOlt());
				// A port's card is its parent in the topology tree.
				getCmbPonCard().setSelectedItem(portnd.getParent());
				getCmbPort().setSelectedItem(portnd);
			}
		}
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());			
			jPanel.add(getJSplitPane(), BorderLayout.CENTER);
		}
		return jPanel;
	}
	
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setPreferredSize(new Dimension(3, 90));
			jScrollPane.setViewportView(getCardSurface());
		}
		return jScrollPane;		
	}
	
	private CardSurfacePanel getCardSurface() {
		if ( null == cardSurface ) {
			BasicDeviceTreeNode nd =this.cardTreeNode;
			// For a port node the card image is looked up by the parent card's type, because the
			// surface shows the whole card.
			if ( cardTreeNode instanceof PortTreeNode)
				nd = (BasicDeviceTreeNode)cardTreeNode.getParent();
			CardUI ui = (CardUI)DeviceUIDataManager.getBigDeviceUI(nd.getType());
			cardSurface = new CardSurfacePanel(ui);
		}
		return cardSurface;
	}
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// The left side, 190 pixels wide, holds the combos and the tree; the right side is set
			// only when a tree node is selected.
			jSplitPane.setDividerLocation(190);
			jSplitPane.setDividerSize(6);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setLeftComponent(getJPanel1());
		}
		return jSplitPane;
	}
	
	private XMLTree getTree() {
		if ( null == tree ) {
			XMLTreeModel model = new XMLTreeModel();
			// The tree's nodes and the config objects they carry all come from this classpath XML
			// file.
			model.loadFromFile("/com/bravimex/ems/plugin/gepon/client/ui/poncard/poncardtree.xml");
			tree = new XMLTree(model);
			// Three clicks are needed to toggle a node, so a double-click does not collapse a
			// branch; the mouse listener below uses it to expand everything instead.
			tree.setToggleClickCount(3);
			tree.addTreeSelectionListener(new TreeSelectionListener() {
			
				public void valueChanged(TreeSelectionEvent e) {
					XMLTreeNode selected = (XMLTreeNode)e.getPath().getLastPathComponent();
					if ( null != selected ) {
						Object obj = selected.getConfigObject();
						if ( null != obj) {
							if (obj instanceof JComponent ) {
								// Replacing the right component can move the divider, so its
								// position is saved and then restored.
								int loc = getJSplitPane().getDividerLocation();
								getJSplitPane().setRightComponent((JComponent)obj);
								getJSplitPane().setDividerLocation(loc);
								getJSplitPane().updateUI();
								if ( obj instanceof IPoll ) {
									((IPoll)obj).setNode((BasicDeviceTreeNode)cmbPort.getSelectedItem());
									curpoll = (IPoll)obj;
									curpoll.initRight();
									freshpane = true;
								}
							}	
						}
					}
				}				
			});	
			tree.addMouseListener(new MouseAdapter() {				
				@Override
				public void mouseClicked(MouseEvent e) {
					if ( e.getClickCount() == 2 ) 
						expandAll((XMLTreeNode)tree.getModel().getRoot());
					super.mouseClicked(e);
				}				
			});
			// expandAll reads the tree field, so it can run only after the field has been assigned
			// above.
			expandAll((XMLTreeNode)model.getRoot());			
		}
		return tree;
	}
		
	/**
	 * Depth-first: expands each node's own path, then recurses into its children, so the whole
	 * tree ends up open; a null node stops that branch.
	 */
	private void expandAll(XMLTreeNode nd) {
		if ( null == nd)
			return;
		tree.expandPath(new TreePath(nd.getPath()));
		for( int i=0; i < nd.getChildCount(); i++) {
			expandAll((XMLTreeNode)nd.getChildAt(i));
		}
	}
	
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getTree());
		}
		return jScrollPane1;		
	}

	/**
	 * Only the root's direct children are searched, by identity with the given port node. On a
	 * match that has children, the node is expanded and its first child is selected, which fires
	 * the selection listener. Without a match nothing changes.
	 */
	public void focusPort(PortTreeNode pnt) {
		XMLTreeModel md = (XMLTreeModel)getTree().getModel();
		TreeNode nd = (TreeNode)md.getRoot();
		for ( int i=0; i < nd.getChildCount(); i++) {
			XMLTreeNode tnd = (XMLTreeNode)nd.getChildAt(i);
			if ( tnd.getUserObject() == pnt) {								
				if ( tnd.getChildCount()  > 0  ) {
					TreePath path = new TreePath(((XMLTreeNode)tnd.getChildAt(0)).getPath());
					getTree().expandPath(new TreePath(tnd.getPath()));
					getTree().setSelectionPath(path);
				}
				break;
			}
		}		
	}
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanel2(), BorderLayout.NORTH);
			jPanel1.add(getJScrollPane1(), BorderLayout.CENTER);
		}
		return jPanel1;
	}
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			// Three rows: OLT in row 0, card in row 1, port in row 2. Labels go in column 0, and
			// combos go in column 1 with weightx 1.0 so they take the spare width.
			GridBagConstraints portConstraints = new GridBagConstraints();
			portConstraints.fill = GridBagConstraints.HORIZONTAL;
			portConstraints.gridy = 2;
			portConstraints.weightx = 1.0;
			portConstraints.insets = new Insets(2, 2, 2, 2);
			portConstraints.gridx = 1;
			GridBagConstraints portLabelConstraints = new GridBagConstraints();
			portLabelConstraints.gridx = 0;
			portLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
			portLabelConstraints.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(picker.getString("ui.lbl.ponport"));
			GridBagConstraints cardConstraints = new GridBagConstraints();
			cardConstraints.fill = GridBagConstraints.HORIZONTAL;
			cardConstraints.gridy = 1;
			cardConstraints.weightx = 1.0;
			cardConstraints.insets = new Insets(2, 2, 2, 2);
			cardConstraints.gridx = 1;
			GridBagConstraints cardLabelConstraints = new GridBagConstraints();
			cardLabelConstraints.gridx = 0;
			cardLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
			cardLabelConstraints.insets = new Insets(2, 2, 2, 2);
			cardLabelConstraints.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.lbl.poncard"));
			GridBagConstraints oltConstraints = new GridBagConstraints();
			oltConstraints.fill = GridBagConstraints.HORIZONTAL;
			oltConstraints.gridy = 0;
			oltConstraints.weightx = 1.0;
			oltConstraints.insets = new Insets(2, 2, 2, 2);
			oltConstraints.gridx = 1;
			GridBagConstraints oltLabelConstraints = new GridBagConstraints();
			oltLabelConstraints.gridx = 0;
			oltLabelConstraints.insets = new Insets(2, 2, 2, 2);
			oltLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
			oltLabelConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.lbl.olt"));
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new java.awt.Dimension(20, 95));
			jPanel2.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(2,2,2,2), 
					BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel2.add(jLabel, oltLabelConstraints);
			jPanel2.add(getCmbOLT(), oltConstraints);
			jPanel2.add(jLabel1, cardLabelConstraints);
			jPanel2.add(getCmbPonCard(), cardConstraints);
			jPanel2.add(jLabel2, portLabelConstraints);
			jPanel2.add(getCmbPort(), portConstraints);
		}
		return jPanel2;
	}
	private JComboBox getCmbOLT() {
		if (cmbOLT == null) {
			// Filled once from every OltTreeNode in the topology model; OLTs added later do not
			// appear in this dialog.
			cmbOLT = new JComboBox(treeMD.filterNodes(new Filter() {		
				public boolean accept(Object obj) {
					return obj instanceof OltTreeNode;
				}
			}).toArray());
			cmbOLT.setPreferredSize(new java.awt.Dimension(31, 22));
			cmbOLT.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Emptying the card list fires the card listener, which in turn empties the
					// port list.
					getCmbPonCard().removeAllItems();
					OltTreeNode nd = (OltTreeNode)cmbOLT.getSelectedItem();
					if ( null != nd ) {
						// From here on every request through the shared target goes to the chosen
						// OLT, with its timeout and read and write communities.
						target.setTimeout(nd.getNodeInfo().getGetTimeout());
						target.setTargetHost(nd.getNodeInfo().getIp());
						target.setCommunity(nd.getNodeInfo().getReadComm());
						target.setWriteCommunity(nd.getNodeInfo().getWriteComm());
						int cnt = nd.getChildCount();
						// Adding the first card to the now empty combo makes it the selection,
						// which fires the card listener and fills the ports for that card.
						getCmbPonCard().setSelectedIndex(-1);
						for ( int i=0; i < cnt; i++) {
							TreeNode cnd = nd.getChildAt(i);
							if (cnd instanceof PonCardTreeNode) {
								getCmbPonCard().addItem(cnd);
							}
						}						
					}
				}
			});
		}		
		return cmbOLT;
	}
	private JComboBox getCmbPonCard() {
		if (cmbPonCard == null) {
			cmbPonCard = new JComboBox();
			cmbPonCard.setPreferredSize(new java.awt.Dimension(31, 22));
			cmbPonCard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Rebuilt from the selected card's PortTreeNode children; with no card
					// selected the list stays empty.
					getCmbPort().removeAllItems();
					PonCardTreeNode nd = (PonCardTreeNode)cmbPonCard.getSelectedItem();
					if ( null != nd ) {
						int cnt = nd.getChildCount();					
						for ( int i=0; i < cnt; i++) {
							TreeNode cnd = nd.getChildAt(i);
							if (cnd instanceof PortTreeNode) {
								getCmbPort().addItem(cnd);
									
							}}						
					}
					// With no tree selection there is no pane to refresh.
					if ( null == getTree().getSelectionPath())
						return;
					XMLTreeNode xmlnd = (XMLTreeNode)getTree().getSelectionPath().getLastPathComponent();
					// Card changes repoll only when the selected tree node is not at depth 2;
					// depth 2 and deeper is left to the port listener, which fires as the new
					// ports are added.
					if (xmlnd.getLevel() !=2 && null != curpoll ) {						
						curpoll.setNode((BasicDeviceTreeNode)cmbPort.getSelectedItem());	
						try {
							curpoll.poll();
						} catch (Exception e1) {
						}
						// The poll runs synchronously on the event thread, and its exceptions are
						// dropped.
						tm = new Date().getTime();
					}
				}
			});
		}
		return cmbPonCard;
	}
	private JComboBox getCmbPort() {
		if (cmbPort == null) {
			cmbPort = new JComboBox();
			cmbPort.setPreferredSize(new java.awt.Dimension(31, 22));
			cmbPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if ( getTree().getSelectionPath() == null )
						return;
					XMLTreeNode nd = (XMLTreeNode)getTree().getSelectionPath().getLastPathComponent();
					// Rebinds the current pane to the new port and polls at once for tree nodes at
					// depth 2 or deeper.
					if ( nd.getLevel()  >= 2 && null != curpoll ) {
						curpoll.setNode((BasicDeviceTreeNode)cmbPort.getSelectedItem());	
						try {
							curpoll.poll();
						} catch (Exception e1) {
						}
					}
				}
			});
		}
		return cmbPort;
	}

	/**
	 * Runs until windowClosing clears startpoll, checking every 50 ms; each freshpane request
	 * gives one poll, even when the poll fails. The flag is cleared before the poll, so a pane
	 * chosen while another is being polled is polled next.
	 */
	public void run() {
		tm = 0;
		while( startpoll) {
			try {
				if ( freshpane && null != curpoll) {
					freshpane = false;
					try {
						curpoll.poll();
					}catch(Exception ex){
						System.out.print(ex);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
}
