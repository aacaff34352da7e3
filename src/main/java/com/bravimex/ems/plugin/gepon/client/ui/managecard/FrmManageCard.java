/*
 * Modal dialog for managing an OLT's control card. A card faceplate strip sits on top, and below
 * it a split pane holds an OLT chooser and a function tree on the left and a function panel on the
 * right. Selecting a tree node instantiates the panel class named by that node's getConsole value,
 * gives it the current OLT node and marks it for one refresh. The combo points the shared
 * SnmpTarget at the chosen OLT. A background thread, started when the window opens, polls card
 * LEDs through that target about every five seconds, repaints the faceplate and runs any pending
 * panel refresh, until the window starts closing.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.CardSurfacePanel;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EPonLedPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTree;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeModel;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeNode;
import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.resource.MibOperationsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 交换机控制卡管理
 *
 */
public class FrmManageCard extends JDialog implements Runnable{
	private static final Log		logger			= LogFactory.getLog(FrmManageCard.class); 
	private static final long		serialVersionUID = 1L;
	private static final StrPicker	picker			= StrPicker.instance();
	private static final TopTreeModel	treeMD		= TopTreeModel.instance();
	/**
	 * Shared by all instances and handed to the SnmpTarget in initialize.
	 */
	private static final MibOperations		mibs	= MibOperationsFactory.createMibOptions();

	private JPanel			jPanel				= null;
	private JScrollPane		jScrollPane			= null;
	private JSplitPane		jSplitPane			= null;
	private JScrollPane		jScrollPane1		= null;
	private XMLTree			switchTree			= null;
	private CardSurfacePanel	cardSurface			= null;
	private JPanel			jPanel1				= null;
	private JPanel			jPanel2				= null;
	private JLabel			jLabel				= null;
	private JComboBox		cmbOLT				= null;
	
	/**
	 * Right-hand panel when it implements IPoll. It is written on the event thread and read by the
	 * poll thread.
	 */
	private IPoll			curpoll				= null;//当前右边窗口中的panel

	/**
	 * One SNMP target for the whole dialog. The combo listener rewrites its host, timeout and
	 * communities, and run polls through it.
	 */
	private SnmpTarget target = null;
	private Thread surfacepoll = null;
	/**
	 * Loop flag for run. windowClosing clears it, which ends the thread after its current pass.
	 */
	private boolean startpoll = true;
	/**
	 * Time in milliseconds of the last LED poll. A value of 0 forces a poll on the first pass.
	 */
	private long tm = 0;
	/**
	 * Set when a new IPoll panel is installed; run calls that panel's poll once and then clears
	 * the flag.
	 */
	private boolean freshpane = false;
	/**
	 * OLT node handed to each new panel. It starts as the constructor's node and follows combo
	 * selections that have children.
	 */
	private OltTreeNode nd = null;
	
	public FrmManageCard(OltTreeNode nd, Frame owner) throws HeadlessException {
		super(owner);
		initialize(nd);
	}
	
	private void initialize(OltTreeNode nd){
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);

		
		// Must be set before getJPanel, because building the content pane builds the card surface
		// from nd.getCardUI().
		this.nd = nd;
		this.setModal(true);
		this.setContentPane(getJPanel());
		this.setTitle(picker.getString("ui.title.mgrctrcard"));
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Width is the screen width minus 42, height is 525, and the next line centres the dialog.
		// For example, a 1280x1024 screen gives a width of 1238 at x=21 and y=(int)499.0/2=249.
		this.setSize(new Dimension(dimension.width-42,525));
		this.setLocation((int)(dimension.getWidth()-this.getWidth())/2,(int)(dimension.getHeight()-this.getHeight())/2);
		
		// Created here but started only in windowOpened, so polling begins once the dialog is
		// shown. A Thread can only be started once.
		surfacepoll = new Thread(this);
		
		this.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// Selecting row 0 fires the tree listener, which installs the first panel before
				// the poll thread starts.
				getSwitchTree().setSelectionRow(0);
				surfacepoll.start();
			}

			public void windowClosing(WindowEvent e) {
				startpoll = false;
			}
		});
		
		// JComboBox fires its action listeners on setSelectedItem, so this step points target at
		// nd's address, timeout and communities. No tree row is selected yet, so the listener
		// stops before building a panel.
		getCmbOLT().setSelectedItem(nd);
	}
	
	private JPanel getJPanel(){
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJScrollPane(), java.awt.BorderLayout.NORTH);
			jPanel.add(getJSplitPane(), java.awt.BorderLayout.CENTER);
		}
		return jPanel;
	}
	
	protected JSplitPane getJSplitPane(){
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// The left side gets 190 pixels. The right component is set only when a tree node with
			// a console class is selected.
			jSplitPane.setDividerLocation(190);
			jSplitPane.setDividerSize(6);
			jSplitPane.setLeftComponent(getJPanel1());
			jSplitPane.setOneTouchExpandable(true);
		}
		return jSplitPane;
	}
	
	protected JScrollPane getJScrollPane1(){
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getSwitchTree());
		}
		return jScrollPane1;
	}

	private XMLTree getSwitchTree(){
		if (null == switchTree) {
			XMLTreeModel model = new XMLTreeModel();
			// The tree structure comes from this classpath resource, and each node's getConsole
			// value names the panel class to show.
			model.loadFromFile("/com/bravimex/ems/plugin/gepon/client/ui/managecard/switchtree.xml");
			switchTree = new XMLTree(model);
			switchTree.addTreeSelectionListener(new TreeSelectionListener(){

				public void valueChanged(TreeSelectionEvent e) {
					XMLTreeNode selected = (XMLTreeNode)e.getPath().getLastPathComponent();
					if (null != selected) {
						String console = selected.getConsole();
						if (null != console && !("".equals(console.trim()))) {
							JPanel pane = (JPanel)createClass(console);
							if (null != pane) {
								// The divider position is saved and restored around the swap, so
								// replacing the right component keeps it where it was.
								int loc = getJSplitPane().getDividerLocation();
								getJSplitPane().setRightComponent(pane);
								getJSplitPane().setDividerLocation(loc);
								pane.updateUI();
								if (pane instanceof IPoll) {
									((IPoll)pane).setNode(nd);
									curpoll = (IPoll)pane;
									curpoll.initRight();
									freshpane = true;
								}
							}
						}
					}
				}
			});
			// Runs once when the tree is built, so every branch starts expanded.
			expandAll((XMLTreeNode)switchTree.getModel().getRoot());
		}
		return switchTree;
	}
	
	/**
	 * Depth-first: expands this node's own path, then recurses into each child.
	 */
	private void expandAll(XMLTreeNode nd){
		if (null == nd) {
			return;
		}
		switchTree.expandPath(new TreePath(nd.getPath()));
		for (int i = 0; i < nd.getChildCount(); i++) {
			expandAll((XMLTreeNode)nd.getChildAt(i));
		}
	}

	/**
	 * Instantiates the named class through its no-argument constructor. If the class is missing or
	 * construction throws, it logs an error and returns null, and the callers then leave the
	 * current right panel in place.
	 */
	private Object createClass(String name){
		Object obj = null;
		Class ndClass = getClass(name);
		if (null != ndClass) {
			try {
				obj = ndClass.newInstance();
			} catch (Exception e) {
				logger.error("makePollNode(ExTopNodeInfo) - create object fail.", e);
				return null;
			} 
		}
		return obj;
	}
	
	/**
	 * Overloads Object.getClass with a String parameter and returns null when the class cannot be
	 * loaded.
	 */
	private Class getClass(String name){
		Class ret = null;
		try {
			ret = Class.forName(name);
		} catch (ClassNotFoundException e) {
			logger.error("getClass(String) - get class fail, (Class:" + name + ")", e);
		}
		return ret;
	}
	
	private JScrollPane getJScrollPane(){
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// In BorderLayout.NORTH only the height of 103 matters, because the width stretches to
			// the dialog.
			jScrollPane.setPreferredSize(new Dimension(3,103));
			jScrollPane.setViewportView(getCardSurface());
		}
		return jScrollPane;
	}
	
	private CardSurfacePanel getCardSurface(){
		if (null == cardSurface) {
			// Built once from the node current at the first call, which is the constructor's node.
			// Later combo choices change nd but do not rebuild this surface.
			cardSurface = new CardSurfacePanel(nd.getCardUI());
			cardSurface.setScale(1.0);
		}
		return cardSurface;
	}
	
	private JPanel getJPanel1(){
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanel2(), java.awt.BorderLayout.NORTH);
			jPanel1.add(getJScrollPane1(), java.awt.BorderLayout.CENTER);
		}
		return jPanel1;
	}
	
	private JPanel getJPanel2(){
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.lbl.olt"));
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(0,65));
			jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2,2,2,2), BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
			jPanel2.add(jLabel, gridBagConstraints);
			jPanel2.add(getCmbOLT(), gridBagConstraints1);
		}
		return jPanel2;
	}

	private JComboBox getCmbOLT(){
		if (null == cmbOLT) {
			// Keeps only the OltTreeNode entries from the topology model.
			cmbOLT = new JComboBox(treeMD.filterNodes(new Filter(){

				public boolean accept(Object obj) {
					if (obj instanceof OltTreeNode) {
						OltTreeNode nd = (OltTreeNode)obj;
						return nd.getChildCount() >= 0;
					}
					return false;
				}
				
			}).toArray());
			cmbOLT.setPreferredSize(new Dimension(31,22));
			cmbOLT.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					OltTreeNode oltnd = (OltTreeNode)cmbOLT.getSelectedItem();
					if (null != oltnd) {
						// target is updated for any selected OLT, including one the next check
						// rejects for having no children. Such a node replaces neither nd nor the
						// panel.
						target.setTimeout(oltnd.getNodeInfo().getGetTimeout());
						target.setTargetHost(oltnd.getNodeInfo().getIp());
						target.setCommunity(oltnd.getNodeInfo().getReadComm());
						target.setWriteCommunity(oltnd.getNodeInfo().getWriteComm());
						
						
						if (oltnd.getChildCount() == 0) return;
						nd = oltnd;
												
						// There is nothing to rebuild until a tree row is selected. After that,
						// changing the OLT recreates the selected function panel for the new node,
						// the same way the tree listener does.
						if (null == getSwitchTree().getSelectionPath()) return;
						XMLTreeNode selected = (XMLTreeNode)getSwitchTree().getSelectionPath().getLastPathComponent();
						if (null != selected) {
							String console = selected.getConsole();
							if (null != console && !("".equals(console.trim()))) {
								JPanel pane = (JPanel)createClass(console);
								if (null != pane) {
									int loc = getJSplitPane().getDividerLocation();
									getJSplitPane().setRightComponent(pane);
									getJSplitPane().setDividerLocation(loc);
									pane.updateUI();
									if (pane instanceof IPoll) {
										((IPoll)pane).setNode(nd);
										curpoll = (IPoll)pane;
										curpoll.initRight();
										freshpane = true;
									}
								}
							}
						}
					}
				}
			});
		}
		return cmbOLT;
	}

	public void run() {
		// With tm at 0, the first difference is the whole epoch time, so the first pass polls at
		// once.
		tm = 0;
		while (startpoll) {
			long dif = (new Date()).getTime() - tm;
			CardUI ui = (CardUI)getCardSurface().getDeviceUI();
			
			// LEDs are polled at most once per 5000 ms. For example, after a poll at time t,
			// passes up to t+5000 skip it and the first pass after that polls. The repaint and
			// panel refresh below run every pass, roughly every 5 ms plus the time the work takes.
			if (dif > 5000) {
				EPonLedPoll.pollCardUI(ui, target, 0, 0, 0);
				tm = (new Date()).getTime();
			}
			getCardSurface().repaint();
			// Each newly installed panel is polled once on this thread. It is not polled again
			// until another panel is set.
			if (freshpane && (null != curpoll)) {
				curpoll.poll();
				freshpane = false;
			}
			try {
				// The short sleep keeps the loop from spinning. An interrupt is swallowed, so only
				// startpoll ends the loop.
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}
	
}
