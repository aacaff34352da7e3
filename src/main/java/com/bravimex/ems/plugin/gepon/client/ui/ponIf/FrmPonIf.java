/*
 * Shows a modal Swing dialog for one PON card. It offers three chained combo boxes for OLT, PON
 * card and port, a card-face panel across the top, and a tree built from XML whose selected node
 * supplies the right-hand panel. Choosing an OLT points the shared SnmpTarget at that device and
 * refills the card box. Choosing a card refills the port box, and the chosen port is passed to
 * whichever IPoll panel is current. A background thread, started when the window opens, polls the
 * selected card's LEDs at most every 5 seconds and repaints the card face. It also runs one poll
 * of the right panel after each tree selection raises freshpane, and it stops when windowClosing
 * clears startpoll.
 */
package com.bravimex.ems.plugin.gepon.client.ui.ponIf;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.CardSurfacePanel;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EPonLedPoll;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FrmPonIf extends JDialog implements Runnable {
	private static final long serialVersionUID = 1L;

	/**
	 * These are shared by every dialog instance: the topology model that supplies the OLT nodes,
	 * the string lookup for labels and title, and the MIB operations given to each dialog's
	 * SnmpTarget.
	 */
	private static final TopTreeModel treeMD = TopTreeModel.instance();
	private static final StrPicker picker = StrPicker.instance();
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();

	private JPanel jPanel = null;
	private JScrollPane jScrollPane = null;
	private CardSurfacePanel cardSurface = null;
	/**
	 * This is the node the dialog was opened on. It decides which card UI the top panel shows and
	 * which OLT, card and port are preselected.
	 */
	private BasicDeviceTreeNode cardTreeNode = null;
	private JSplitPane jSplitPane = null;
	private XMLTree tree = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * This is the IPoll panel currently shown on the right. The tree listener sets it, and both
	 * the combo listeners and the polling thread call it.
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
	/**
	 * One target is reused for all LED polls, and its host, timeout and communities are rewritten
	 * on each OLT selection.
	 */
	private SnmpTarget target = null;
	private Thread surfacepoll = null;
	private boolean startpoll = true;
	/**
	 * Holds the time of the last LED poll in milliseconds. The card listener also sets it to now,
	 * which holds off the next LED poll by 5 seconds.
	 */
	private long tm = 0;
	/**
	 * The event thread raises this flag after installing an IPoll panel. The polling thread then
	 * runs one poll and clears it.
	 */
	private boolean freshpane = false;

	/**
	 * This is the default constructor
	 */
	public FrmPonIf() throws HeadlessException {
		super();
		initialize(null);
	}

	/**
	 * @param owner
	 * @exception HeadlessException
	 */
	public FrmPonIf(Frame owner, BasicDeviceTreeNode nd) throws HeadlessException {
		super(owner);
		initialize(nd);
	}

	/**
	 * This method initializes this dialog
	 */
	private void initialize(BasicDeviceTreeNode nd) {

		// The target has to exist before the combo boxes are built and preselected further down,
		// because the OLT listener writes into it.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);

		// This must be assigned before setContentPane, because getCardSurface reads it while the
		// content pane is being built.
		this.cardTreeNode = nd;
		this.setSize(new Dimension(800, 500));
		this.setContentPane(getJPanel());
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.mgrponcard"));
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog on screen. For example, a 1920x1080 screen and an 800x500 dialog give
		// the location (560, 290).
		this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2, (int) (dimension.getHeight() - this.getHeight()) / 2);
		// The thread is only created here. It is started in windowOpened, so polling begins once
		// the dialog is actually shown.
		surfacepoll = new Thread(this);
		surfacepoll.setName("Poll Poncard's LED Thread");
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Selecting row 0 fires the tree selection listener, which may install the root's
				// configured panel on the right.
				getTree().setSelectionRow(0);
				expandAll((XMLTreeNode) getTree().getModel().getRoot());

				surfacepoll.start();
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// Clearing this flag is the only stop signal. The loop notices it after its
				// current iteration and 50 ms sleep.
				startpoll = false;
			}
		});

		// Preselection runs top-down. Selecting the OLT fires its listener, which fills the card
		// box. Selecting the card then fills the port box, so a port can only be selected after
		// its card. For a port node, the card is the port's parent.
		if (this.cardTreeNode instanceof PonCardTreeNode) {
			PonCardTreeNode ponnd = (PonCardTreeNode) this.cardTreeNode;
			getCmbOLT().setSelectedItem(ponnd.getOlt());
			getCmbPonCard().setSelectedItem(ponnd);
		} else if (this.cardTreeNode instanceof PortTreeNode) {
			PortTreeNode portnd = (PortTreeNode) this.cardTreeNode;
			getCmbOLT().setSelectedItem(portnd.getOlt());
			getCmbPonCard().setSelectedItem(portnd.getParent());
			getCmbPort().setSelectedItem(portnd);
		}
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			// The card face sits in a strip along the top, and the split pane with the tree and
			// the settings panel fills the rest.
			jPanel.add(getJScrollPane(), BorderLayout.NORTH);
			jPanel.add(getJSplitPane(), BorderLayout.CENTER);

		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// Under BorderLayout.NORTH only the preferred height of 90 counts, since the width is
			// stretched to the dialog.
			jScrollPane.setPreferredSize(new Dimension(3, 90));
			jScrollPane.setViewportView(getCardSurface());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes cardSurface
	 * 
	 * @return com.bravimex.ems.plugin.gepon.client.ui.devcomp.CardSurfacePanel
	 */
	private CardSurfacePanel getCardSurface() {
		if (null == cardSurface) {
			BasicDeviceTreeNode nd = this.cardTreeNode;
			// A port node has no card UI of its own, so its parent card's type is used to look up
			// the device UI.
			if (this.cardTreeNode instanceof PortTreeNode)
				nd = (BasicDeviceTreeNode) this.cardTreeNode.getParent();
			CardUI ui = (CardUI) DeviceUIDataManager.getBigDeviceUI(nd.getType());
			cardSurface = new CardSurfacePanel(ui);
		}
		return cardSurface;
	}

	/**
	 * This method initializes jSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setDividerLocation(190);
			jSplitPane.setDividerSize(6);
			jSplitPane.setOneTouchExpandable(true);

			// Only the left side is set here. The right side is filled in later by the tree
			// selection listener.
			jSplitPane.setLeftComponent(getJPanel1());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes tree
	 * 
	 * @return com.bravimex.ems.plugin.gepon.client.utils.XMLTree
	 */
	private XMLTree getTree() {
		if (null == tree) {
			// The tree's structure and each node's configured object are loaded from ponIftree.xml
			// under this package's path.
			String name = "/com/bravimex/ems/plugin/gepon/client/ui/ponIf/" + "ponIftree.xml";

			XMLTreeModel model = new XMLTreeModel();// Instantiate a
												// XMLTreeModel object
			model.loadFromFile(name);

			// Create tree
			tree = new XMLTree(model);
			// Toggling needs a triple click, so a double click does not collapse nodes. The mouse
			// listener below uses a double click to re-expand the whole tree instead.
			tree.setToggleClickCount(3);

			tree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					// Only config objects that are JComponents replace the right side. Other nodes
					// leave the current panel in place.
					XMLTreeNode selected = (XMLTreeNode) e.getPath().getLastPathComponent();

					if (null != selected) {
						Object obj = selected.getConfigObject();
						if (null != obj) {
							if (obj instanceof JComponent) {
								// The divider location is saved and restored so that swapping the
								// right-hand component does not move it.
								int loc = getJSplitPane().getDividerLocation();
								getJSplitPane().setRightComponent((JComponent) obj);
								getJSplitPane().setDividerLocation(loc);
								getJSplitPane().updateUI();
								// An IPoll panel receives the current port and initializes itself.
								// Setting freshpane hands its first poll to the background thread,
								// off the event thread.
								if (obj instanceof IPoll) {
									((IPoll) obj).setNode((BasicDeviceTreeNode) (cmbPort.getSelectedItem()));
									curpoll = (IPoll) obj;
									curpoll.initRight();
									freshpane = true;

								}
							}
						}
					}
				}
			});
			tree.addMouseListener(new MouseAdapter() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
				 */
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						expandAll((XMLTreeNode) tree.getModel().getRoot());
					}
					super.mouseClicked(e);
				}

			});
			// The tree is expanded once on creation and again in windowOpened after row 0 is
			// selected.
			expandAll((XMLTreeNode) model.getRoot());
		}
		return tree;

	}

	/**
	 * Expands every node depth-first. It uses the tree field directly, so it may only run after
	 * tree has been assigned.
	 */
	private void expandAll(XMLTreeNode nd) {
		if (null == nd)
			return;
		tree.expandPath(new TreePath(nd.getPath()));
		for (int i = 0; i < nd.getChildCount(); i++) {
			expandAll((XMLTreeNode) nd.getChildAt(i));
		}

	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getTree());
		}
		return jScrollPane1;
	}

	/**
	 * Expands the tree node belonging to the given port and selects its first child.
	 */
	public void focusPort(PortTreeNode pnt) {
		// Only the root's direct children are searched, and a match needs the node's user object
		// to be this exact port instance. The loop stops at the first match. If that node has no
		// children, nothing is selected; otherwise selecting its first child fires the selection
		// listener.
		XMLTreeModel md = (XMLTreeModel) getTree().getModel();

		TreeNode nd = (TreeNode) md.getRoot();

		for (int i = 0; i < nd.getChildCount(); i++) {
			XMLTreeNode tnd = (XMLTreeNode) nd.getChildAt(i);
			if (tnd.getUserObject() == pnt) {
				if (tnd.getChildCount() > 0) {
					TreePath path = new TreePath(((XMLTreeNode) tnd.getChildAt(0)).getPath());
					getTree().expandPath(new TreePath(tnd.getPath()));
					getTree().setSelectionPath(path);
				}
				break;
			}
		}

	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanel2(), BorderLayout.NORTH);
			jPanel1.add(getJScrollPane1(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			// The grid has OLT in row 0, card in row 1 and port in row 2, with labels in column 0.
			// The combos sit in column 1 with weightx 1.0, so they take all spare width.
			GridBagConstraints cmbPortConstraints = new GridBagConstraints();
			cmbPortConstraints.fill = GridBagConstraints.HORIZONTAL;
			cmbPortConstraints.gridy = 2;
			cmbPortConstraints.weightx = 1.0;
			cmbPortConstraints.insets = new Insets(2, 2, 2, 2);
			cmbPortConstraints.gridx = 1;
			GridBagConstraints lblPortConstraints = new GridBagConstraints();
			lblPortConstraints.gridx = 0;
			lblPortConstraints.fill = GridBagConstraints.HORIZONTAL;
			lblPortConstraints.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(picker.getString("ui.lbl.ponport"));
			GridBagConstraints cmbPonCardConstraints = new GridBagConstraints();
			cmbPonCardConstraints.fill = GridBagConstraints.HORIZONTAL;
			cmbPonCardConstraints.gridy = 1;
			cmbPonCardConstraints.weightx = 1.0;
			cmbPonCardConstraints.insets = new Insets(2, 2, 2, 2);
			cmbPonCardConstraints.gridx = 1;
			GridBagConstraints lblPonCardConstraints = new GridBagConstraints();
			lblPonCardConstraints.gridx = 0;
			lblPonCardConstraints.fill = GridBagConstraints.HORIZONTAL;
			lblPonCardConstraints.insets = new Insets(2, 2, 2, 2);
			lblPonCardConstraints.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.lbl.poncard"));
			GridBagConstraints cmbOltConstraints = new GridBagConstraints();
			cmbOltConstraints.fill = GridBagConstraints.HORIZONTAL;
			cmbOltConstraints.gridy = 0;
			cmbOltConstraints.weightx = 1.0;
			cmbOltConstraints.insets = new Insets(2, 2, 2, 2);
			cmbOltConstraints.gridx = 1;
			GridBagConstraints lblOltConstraints = new GridBagConstraints();
			lblOltConstraints.gridx = 0;
			lblOltConstraints.insets = new Insets(2, 2, 2, 2);
			lblOltConstraints.fill = GridBagConstraints.HORIZONTAL;
			lblOltConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.lbl.olt"));
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(20, 95));
			jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
			jPanel2.add(jLabel, lblOltConstraints);
			jPanel2.add(getCmbOLT(), cmbOltConstraints);
			jPanel2.add(jLabel1, lblPonCardConstraints);
			jPanel2.add(getCmbPonCard(), cmbPonCardConstraints);
			jPanel2.add(jLabel2, lblPortConstraints);
			jPanel2.add(getCmbPort(), cmbPortConstraints);

		}
		return jPanel2;
	}

	/**
	 * This method initializes cmbOLT
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbOLT() {
		if (cmbOLT == null) {
			// The box is filled from an array taken once at creation, so it is not refreshed while
			// the dialog is open.
			cmbOLT = new JComboBox(treeMD.filterNodes(new Filter() {

				public boolean accept(Object obj) {
					return obj instanceof OltTreeNode;
				}
			}).toArray());
			cmbOLT.setPreferredSize(new Dimension(31, 22));
			cmbOLT.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getCmbPonCard().removeAllItems();

					OltTreeNode nd = (OltTreeNode) cmbOLT.getSelectedItem();
					if (null != nd) {

						// Copying the selected OLT's timeout, IP and read and write communities
						// into the shared target makes later LED polls in run address this OLT.
						target.setTimeout(nd.getNodeInfo().getGetTimeout());
						target.setTargetHost(nd.getNodeInfo().getIp());
						target.setCommunity(nd.getNodeInfo().getReadComm());
						target.setWriteCommunity(nd.getNodeInfo().getWriteComm());

						int cnt = nd.getChildCount();
						// Adding the first item to the emptied box selects it, which fires the
						// card listener and fills the port box with that card's ports.
						getCmbPonCard().setSelectedIndex(-1);
						for (int i = 0; i < cnt; i++) {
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

	/**
	 * This method initializes cmbPonCard
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbPonCard() {
		if (cmbPonCard == null) {
			cmbPonCard = new JComboBox();
			cmbPonCard.setPreferredSize(new Dimension(31, 22));
			cmbPonCard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getCmbPort().removeAllItems();

					PonCardTreeNode nd = (PonCardTreeNode) cmbPonCard.getSelectedItem();
					if (null != nd) {
						int cnt = nd.getChildCount();
						for (int i = 0; i < cnt; i++) {
							TreeNode cnd = nd.getChildAt(i);
							if (cnd instanceof PortTreeNode)
								getCmbPort().addItem(cnd);
						}
					}
					// With no tree selection there is no panel to refresh.
					if (null == getTree().getSelectionPath())
						return;
					XMLTreeNode xmlnd = (XMLTreeNode) getTree().getSelectionPath().getLastPathComponent();
					// Except when the selected tree node is at level 2, the current panel gets the
					// new card's selected port and polls at once. Exceptions from that poll are
					// dropped. Setting tm to now then postpones the next LED poll by 5 seconds.
					if (xmlnd.getLevel() != 2 && null != curpoll) {
						curpoll.setNode((BasicDeviceTreeNode) (cmbPort.getSelectedItem()));
						try {
							curpoll.poll();
						} catch (Exception e1) {

						}
						tm = new Date().getTime();
					}
				}
			});
		}
		return cmbPonCard;
	}

	/**
	 * This method initializes cmbPort
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbPort() {
		if (cmbPort == null) {
			cmbPort = new JComboBox();
			cmbPort.setPreferredSize(new Dimension(31, 22));
			cmbPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (getTree().getSelectionPath() == null)
						return;
					XMLTreeNode nd = (XMLTreeNode) getTree().getSelectionPath().getLastPathComponent();
					// A port change repolls only when the selected tree node is at depth 2 or more
					// (the root is level 0) and a panel is present. Failures are ignored.
					if (nd.getLevel() >= 2 && null != curpoll) {
						curpoll.setNode((BasicDeviceTreeNode) (cmbPort.getSelectedItem()));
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
	 * When an object implementing interface <code>Runnable</code> is used to create a thread, starting the thread causes the object's <code>run</code> method to be called in
	 * that separately executing thread.
	 * <p>
	 * The general contract of the method <code>run</code> is that it may take any action whatsoever.
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		// Resetting tm to 0 makes the first iteration's difference far above 5000, so the card's
		// LEDs are polled immediately.
		tm = 0;

		while (startpoll) {
			try {
				// For example, tm = 10000 and now = 14000 give dif = 4000, so the poll is skipped.
				// At now = 15001 the LEDs are polled.
				long dif = System.currentTimeMillis() - tm;
				CardUI ui = (CardUI) this.getCardSurface().getDeviceUI();
				if (dif > 5000) {
					PonCardTreeNode nd = (PonCardTreeNode) this.getCmbPonCard().getSelectedItem();
					if (null != nd) {
						// The card's index from its node info is passed reduced by one. tm
						// advances only when a card is selected, so with no card the next
						// iteration tries again.
						EPonLedPoll.pollCardUI(ui, target, nd.getNodeInfo().getIndex() - 1, 0, 0);
						this.tm = System.currentTimeMillis();
					}
					// The card face is repainted whether or not a card was polled.
					this.getCardSurface().repaint();
				}

				if (freshpane) {
					if (null != curpoll) {

						try {
							curpoll.poll();
						} catch (Exception e) {
							System.out.print(e);
						} finally {
							// The flag is cleared in finally, so each tree selection yields at
							// most one background poll, even if that poll throws.
							freshpane = false;
						}
					}
				}

			} catch (Exception e) {
			}
			try {
				// The 50 ms sleep caps the loop rate and bounds how quickly a close or a new panel
				// is noticed.
				Thread.sleep(50);
			} catch (InterruptedException e1) {
			}
		}

	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
