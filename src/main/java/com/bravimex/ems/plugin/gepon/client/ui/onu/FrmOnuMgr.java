/*
 * Runs a modal Swing dialog for managing one ONU. The top of the dialog shows the ONU's card face.
 * Below it, a split pane holds cascading OLT, PON card, PON port and ONU selectors above an
 * XML-driven navigation tree, and the right side shows the config panel of the chosen tree entry.
 * initialize points an SNMP target at the ONU's OLT, reads the ONU device type over SNMP and picks
 * the SFU or HGU layout; both layouts fill the same component fields. Opening the window selects
 * the first tree row and starts a thread whose run loop polls LED state and refreshes panels until
 * closing clears startpoll.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.CardSurfacePanel;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EPonLedPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTree;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeModel;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeNode;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements Runnable so the dialog itself serves as the body of the surfacepoll thread that keeps
 * the card face and the current panel updated.
 */
public class FrmOnuMgr extends JDialog implements Runnable {
    private static final Log logger =
        LogFactory.getLog(FrmOnuMgr.class);

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	private static final TopTreeModel treeMD = TopTreeModel.instance();
	
	/**
	 * One MibOperations instance, built once per class load, is handed to every dialog's
	 * SnmpTarget.
	 */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	
	private JPanel jPanel = null;

	private JScrollPane jScrollPane = null;

	private CardSurfacePanel onuSurface = null;

	private JSplitPane jSplitPane = null;

	private JScrollPane jScrollPane1 = null;

	private XMLTree xmlTree =  null;

	/**
	 * The ONU the dialog was opened for; it decides the card surface and the tree file, while the
	 * combo selection can later point at another ONU.
	 */
	private ONUTreeNode onuNode = null;
	
	/**
	 * The right-hand panel last selected in the tree, if it implements IPoll; it is written on the
	 * event thread and read by the polling thread.
	 */
	private IPoll curpoll;

	/**
	 * This is the default constructor
	 */
	public FrmOnuMgr() {
		super();
		initialize(null);
	}

	/**
	 * @param owner the owner
	 * @param onuNode ONU device node
	 * @throws HeadlessException if the environment is headless
	 */
	public FrmOnuMgr(Dialog owner, ONUTreeNode onuNode) 
		throws HeadlessException {
		super(owner);
		initialize(onuNode);
	}

	/**
	 * @param owner the owner
	 * @param onuNode ONU device node
	 * @throws HeadlessException if the environment is headless
	 */
	public FrmOnuMgr(Frame owner, ONUTreeNode onuNode)
		throws HeadlessException {
		super(owner);
		initialize(onuNode);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize(ONUTreeNode onuNode) {
		// The target is configured from the OLT's node info before getdevicetype runs, because
		// that method issues its SNMP GET through this target.
		target = new SnmpTarget();
	    target.setAuthProtocol(20);
	    target.setLoadFromCompiledMibs(true);
	    target.setMibOperations(mibs);
	    target.setTimeout(onuNode.getOlt().getNodeInfo().getGetTimeout());
	    target.setTargetHost(onuNode.getOlt().getNodeInfo().getIp());
	    target.setCommunity(onuNode.getOlt().getNodeInfo().getReadComm());
	    target.setWriteCommunity(onuNode.getOlt().getNodeInfo().getWriteComm());
	    
	    // Assigned before getdevicetype, which takes the ONU index from this field.
	    this.onuNode =  onuNode;
	    try {
	    	// If the GET fails, devicetype keeps its default of 0 and the SFU layout below is
	    	// used.
	    	devicetype = getdevicetype(onuNode);
	    } catch (Exception e) {
	    	logger.warn("Could not read ONU device type", e);
	    }
		// The size is set first because the centering below reads getWidth and getHeight.
		this.setSize(new Dimension(880, 550));
	  		  
        // device type 16974091 uses the HGU layout, all others the SFU layout
		if (devicetype != 16974091) {
			setContentPane(getJPanel_sfu());
		} else {
			setContentPane(getJPanel_hgu());
		}
		
		setModal(true);
		this.setTitle(picker.getString("ui.title.mgronu"));
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on screen; for a 1920x1080 screen and the 880x550 size, the location is (520,
		// 265).
		this.setLocation((int)(dimension.getWidth() - this.getWidth()) / 2, (int)(dimension.getHeight() - this.getHeight()) / 2);
		// Selections go top-down on purpose: each setSelectedItem fires that box's action
		// listener, which refills the box below, so the next item exists by the time it is
		// selected. curpoll is still null here, so the ONU box listener does not poll yet.
		this.getCmbOLT().setSelectedItem(onuNode.getOlt());
		this.getCmbPonCard().setSelectedItem(onuNode.getParent().getParent());
		this.getCmbPonPort().setSelectedItem(onuNode.getParent());
		this.getCmbONU().setSelectedItem(onuNode);
		// The thread is created here but only started in windowOpened, once the tree and combo
		// boxes exist and are visible.
		surfacepoll = new Thread(this);
		surfacepoll.setName("Poll ONU's LED Thread");
        this.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
            	// Selecting row 0 fires the tree selection listener, which installs the first
            	// panel on the right before polling begins; the same devicetype test as initialize
            	// keeps this on the tree that was actually built.
            	if(devicetype!=16974091)
            		getXmlTree_sfu().setSelectionRow(0);
            	else
            		getXmlTree_hgu().setSelectionRow(0);
				surfacepoll.start();            	
            }
            
            public void windowClosing(WindowEvent e) {
            	// The run loop tests this flag once per pass, so it stops after finishing its
            	// current pass and sleep.
            	startpoll = false;
            }
        });
        
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_sfu() {
		// Lazily builds the SFU root: the card surface strip in NORTH and the split pane filling
		// the rest.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJScrollPane_sfu(), BorderLayout.NORTH);
			jPanel.add(getJSplitPane_sfu(), BorderLayout.CENTER);

		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane_sfu() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getONUSurface());
			// BorderLayout NORTH stretches the width and uses only the preferred height, so the
			// width 3 is irrelevant and the strip is 100 pixels tall.
			jScrollPane.setPreferredSize(new Dimension(3, 100));
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane_sfu() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// 190 pixels is the initial width of the left column holding the selectors and the
			// tree.
			jSplitPane.setDividerLocation(190);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setLeftComponent(getJPanel1_sfu());
			jSplitPane.setDividerSize(6);
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1_sfu() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getXmlTree_sfu());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes xmlTree	
	 * 	
	 * @return com.bravimex.ems.plugin.gepon.client.utils.XMLTree	
	 */
	private XMLTree getXmlTree_sfu() {
		// Built once; later calls return the same tree, so the selection and mouse listeners are
		// attached only once.
		if (xmlTree == null) {
			XMLTreeModel model = new XMLTreeModel();
			// The HWV4FE, HU4FE, HWUV2FE and HUS2FE ONU types load the HGU tree file even in this
			// SFU layout. All other types load the SFU tree.
			switch (onuNode.getType()) {
			case EPON.GEPON_ONU_HWV4FE_EMS_ID:
			case EPON.GEPON_ONU_HU4FE_EMS_ID:
			case EPON.GEPON_ONU_HWUV2FE_EMS_ID:
			case EPON.GEPON_ONU_HUS2FE_EMS_ID:
				model.loadFromFile("/com/bravimex/ems/plugin/gepon/client/ui/onu/onuhgutree.xml");
				break;
			default:
		        model.loadFromFile("/com/bravimex/ems/plugin/gepon/client/ui/onu/onusfutree.xml");
				break;
			}
			xmlTree = new XMLTree(model);
			xmlTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent e) {
					// A tree node's config object becomes the right-hand component only if it is a
					// JComponent; the divider location is saved and restored so swapping panels
					// does not move the divider.
					XMLTreeNode selected = (XMLTreeNode) e.getPath().getLastPathComponent();
					if(null != selected) {
						Object obj = selected.getConfigObject();
						if(null != obj && obj instanceof JComponent) {
							int loc = getJSplitPane_sfu().getDividerLocation();
							getJSplitPane_sfu().setRightComponent((JComponent)obj);
							getJSplitPane_sfu().setDividerLocation(loc);
							getJSplitPane_sfu().updateUI();
							// An IPoll panel is bound to the ONU currently chosen in the combo
							// box, not necessarily onuNode; freshpane asks the polling thread to
							// call poll once on its next pass.
							if(obj instanceof IPoll) {
								((IPoll) obj).setNode((BasicDeviceTreeNode) getCmbONU().getSelectedItem());
								curpoll = (IPoll) obj;
								curpoll.initRight();
								freshpane = true;
							}
						}
					}
				}
			});
			xmlTree.addMouseListener(new MouseAdapter() {
                @Override
				public void mouseClicked(MouseEvent e) {
                    // A double-click anywhere on the tree re-expands every node, undoing any
                    // collapsing the user did.
                    if(e.getClickCount()==2) {
                    	expandAll((XMLTreeNode) xmlTree.getModel().getRoot());
                    }
				       	super.mouseClicked(e);
				}

			});
			// The whole tree is expanded once at build time so every entry is visible on open.
			expandAll((XMLTreeNode) model.getRoot());
		}
		return xmlTree;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1_sfu() {
		// Places the selector grid above the scrolling tree in the left half of the split pane.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanel2(), BorderLayout.NORTH);
			jPanel1.add(getJScrollPane1_sfu(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel
	 */

	private JPanel getJPanel_hgu() {
		// Mirrors getJPanel_sfu for the HGU layout; since both share the jPanel field, whichever
		// builder runs first determines the content.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJScrollPane_hgu(), BorderLayout.NORTH);
			jPanel.add(getJSplitPane_hgu(), BorderLayout.CENTER);

		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane_hgu() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getONUSurface());
			jScrollPane.setPreferredSize(new Dimension(3, 100));
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane_hgu() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setDividerLocation(190);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setLeftComponent(getJPanel1_hgu());
			jSplitPane.setDividerSize(6);
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1_hgu() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getXmlTree_hgu());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes xmlTree	
	 * 	
	 * @return com.bravimex.ems.plugin.gepon.client.utils.XMLTree	
	 */
	private XMLTree getXmlTree_hgu() {
		if (xmlTree == null) {
			XMLTreeModel model = new XMLTreeModel();
			// The HGU layout loads this one tree file regardless of the ONU type, unlike the type
			// switch in the SFU tree.
			model.loadFromFile("/com/bravimex/ems/plugin/gepon/client/ui/onu/onutreehgu.xml");
			xmlTree = new XMLTree(model);
			xmlTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent e) {
					XMLTreeNode selected = (XMLTreeNode) e.getPath().getLastPathComponent();
					if(null != selected) {
						Object obj = selected.getConfigObject();
						if(null != obj && obj instanceof JComponent) {
							int loc = getJSplitPane_hgu().getDividerLocation();
							getJSplitPane_hgu().setRightComponent((JComponent)obj);
							getJSplitPane_hgu().setDividerLocation(loc);
							getJSplitPane_hgu().updateUI();
							if(obj instanceof IPoll) {
								((IPoll) obj).setNode((BasicDeviceTreeNode) getCmbONU().getSelectedItem());
								curpoll = (IPoll) obj;
								curpoll.initRight();
								freshpane = true;
							}
						}
					}
				}
			});
			// Same double-click behaviour as the SFU tree: re-expands the full tree.
			xmlTree.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if(e.getClickCount()==2) {
						expandAll((XMLTreeNode) xmlTree.getModel().getRoot());
					}
						super.mouseClicked(e);
				}

			});
			expandAll((XMLTreeNode) model.getRoot());
		}
		return xmlTree;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1_hgu() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanel2(), BorderLayout.NORTH);
			jPanel1.add(getJScrollPane1_hgu(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	private CardSurfacePanel getONUSurface() {
		if(null == onuSurface) {
			// Built from the UI of the ONU the dialog opened for and never rebuilt, so the LED
			// poll in run writes into this same UI even after another ONU is chosen.
			onuSurface = new CardSurfacePanel(onuNode.getONUUI());
		}
		return onuSurface;
	}
	
	/**
	 * Depth-first expansion from nd down through all descendants; a null node ends the recursion.
	 */
	private void expandAll(XMLTreeNode nd) {
		if(null == nd) {
			return ;
		}
		xmlTree.expandPath(new TreePath(nd.getPath()));
		for(int i=0; i<nd.getChildCount(); i++) {
			expandAll((XMLTreeNode) nd.getChildAt(i));
		}
	}
	
	/**
	 * Delegates to the current panel, so a tree entry with an IPoll panel must have been selected
	 * first.
	 */
	public void pollAgent() {
		curpoll.poll();
	}

	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel = null;
	private JComboBox cmbOLT = null;
	private JLabel jLabel1 = null;
	private JComboBox cmbPonCard = null;
	private JLabel jLabel2 = null;
	private JComboBox cmbPonPort = null;
	private JLabel jLabel3 = null;
	private JComboBox cmbONU = null;

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	
	private JPanel getJPanel2() {
		// Builds a four-row grid with labels in column 0 and combo boxes in column 1; the boxes
		// get weightx 1.0 so they take all extra width. The OLT label uses default constraints and
		// lands at row 0, column 0 because it is the first component added.
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 3;
			jLabel3 = new JLabel();
			jLabel3.setText(picker.getString("ui.lbl.onu"));
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.gridx = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(picker.getString("ui.lbl.ponport"));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.lbl.poncard"));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridx = 1;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.lbl.olt"));
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			// A preferred height of 120 gives the four rows of label and box room at the top of
			// the left column.
			jPanel2.setPreferredSize(new Dimension(20, 120));
			jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel2.add(jLabel, gridBagConstraints7);
			jPanel2.add(getCmbOLT(), gridBagConstraints2);
			jPanel2.add(jLabel1, gridBagConstraints3);
			jPanel2.add(getCmbPonCard(), gridBagConstraints4);
			jPanel2.add(jLabel2, gridBagConstraints5);
			jPanel2.add(getCmbPonPort(), gridBagConstraints6);
			jPanel2.add(jLabel3, gridBagConstraints);
			jPanel2.add(getCmbONU(), gridBagConstraints1);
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
			// The OLT list is filled once from every OltTreeNode in the topology model; OLTs added
			// to the model later do not appear.
			cmbOLT = new JComboBox(treeMD.filterNodes(new Filter() {
				public boolean accept(Object obj) {
					return obj instanceof OltTreeNode;
				}
			}).toArray());
			cmbOLT.setPreferredSize(new Dimension(31, 22));
			cmbOLT.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getCmbPonCard().removeAllItems();
					getCmbPonPort().removeAllItems();
					getCmbONU().removeAllItems();
					OltTreeNode nd = (OltTreeNode) cmbOLT.getSelectedItem();
					getCmbPonCard().removeAllItems();
					if (null != nd) {
						int cnt = nd.getChildCount();
						// Only PonCardTreeNode children are added. Adding the first item to an
						// empty DefaultComboBoxModel selects it, which fires the card listener,
						// fills the ports and cascades down to the first ONU, so choosing an OLT
						// also picks a default ONU.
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
				@Override
				public void actionPerformed(ActionEvent e) {
					// Clears the port and ONU boxes before refilling ports from the chosen card,
					// so stale entries from a previous card never remain.
					getCmbPonPort().removeAllItems();
					getCmbONU().removeAllItems();
					PonCardTreeNode nd = (PonCardTreeNode) cmbPonCard.getSelectedItem();
					if (null != nd) {
						int cnt = nd.getChildCount();
						for (int i = 0; i < cnt; i++) {
							TreeNode cnd = nd.getChildAt(i);
							if (cnd instanceof PortTreeNode) {
								getCmbPonPort().addItem(cnd);
							}
						}
					}
				}
			});
		}
		return cmbPonCard;
	}

	/**
	 * This method initializes cmbPonPort	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCmbPonPort() {
		if (cmbPonPort == null) {
			cmbPonPort = new JComboBox();
			cmbPonPort.setPreferredSize(new Dimension(31, 22));
			cmbPonPort.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getCmbONU().removeAllItems();
					// Only ONUTreeNode children of the port are offered; a null selection (after
					// removeAllItems) leaves the ONU box empty.
					PortTreeNode nd = (PortTreeNode) cmbPonPort.getSelectedItem();
					if (null != nd) {
						int cnt = nd.getChildCount();
						for (int i = 0; i < cnt; i++) {
							TreeNode cnd = nd.getChildAt(i);
							if (cnd instanceof ONUTreeNode) {
								getCmbONU().addItem(cnd);
							}
						}
					}
				}
			});
		}
		return cmbPonPort;
	}

	/**
	 * This method initializes cmbONU	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCmbONU() {
		if (cmbONU == null) {
			cmbONU = new JComboBox();
			cmbONU.setPreferredSize(new Dimension(31, 22));
			cmbONU.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Re-points the current panel at the newly chosen ONU and polls at once;
					// setting tm to now pushes the next LED poll in run back by a full 5 seconds.
					if(null != curpoll) {
						curpoll.setNode((BasicDeviceTreeNode) cmbONU.getSelectedItem());
						try {
							curpoll.poll();
						} catch (Exception ex) {
						}
						tm = new Date().getTime();						
					}
				}
			});
		}
		return cmbONU;
	}
    /**
     * Time in milliseconds of the last LED poll; written by both the event thread and the polling
     * thread.
     */
    private long tm = 0;
    private boolean startpoll = true;
    /**
     * Set by a tree selection and cleared after one successful poll in run, so a new panel gets
     * one initial refresh from the background thread.
     */
    private boolean freshpane = false;
    private Thread surfacepoll = null;
    private SnmpTarget target = null;
    /**
     * Stays 0 when the SNMP read fails, which selects the SFU layout.
     */
    private int devicetype = 0;
    
	@Override
	public void run() {
		// With tm at 0, dif equals the current epoch time, so the first pass polls LEDs
		// immediately.
		tm = 0;
		while(startpoll) {
			ONUTreeNode onu = (ONUTreeNode) cmbONU.getSelectedItem();
			if(null != onu) {
				long dif = new Date().getTime() - tm;
				CardUI ui = (CardUI) getONUSurface().getDeviceUI();
				// LED polling is throttled to once every 5 seconds; for example, tm 10000 and now
				// 15500 give dif 5500, so it polls, while now 14000 gives 4000 and skips.
				if(dif>5000) {
				    // The target is re-pointed on every LED poll because the combo boxes may have
				    // moved to an ONU under a different OLT.
				    target.setTimeout(onu.getOlt().getNodeInfo().getGetTimeout());
				    target.setTargetHost(onu.getOlt().getNodeInfo().getIp());
				    target.setCommunity(onu.getOlt().getNodeInfo().getReadComm());
				    target.setWriteCommunity(onu.getOlt().getNodeInfo().getWriteComm());
				    // The card index is reduced by one while the port and ONU indices are passed
				    // unchanged; a card with index 3 gives ponid 2.
				    int ponid = ((PonCardTreeNode)onu.getParent().getParent()).getNodeInfo().getIndex() - 1;
				    int ponif = ((PortTreeNode) onu.getParent()).getNodeInfo().getIndex();
				    int onuid = onu.getNodeInfo().getIndex();
					try {
						EPonLedPoll.pollCardUI(ui, target, ponid, ponif, onuid);
					} catch (Exception e) {
					}
					tm = new Date().getTime();
				}
				// freshpane stays set if poll throws, so the refresh is retried on the next pass.
				if(freshpane && null != curpoll) {
					try {
						curpoll.poll();
						freshpane = false;
					} catch (Exception e) {
					}
				}
				// Repaints the card face on every pass, about twice a second, even when no LED
				// poll ran.
				getONUSurface().repaint();
			}
			// A panel that is also Runnable has its run method executed on this thread every pass,
			// in addition to its poll calls.
			if(null != curpoll && curpoll instanceof Runnable) {
				try {
					((Runnable)curpoll).run();
				} catch (Exception e) {
				}
			}
			try {
				// The 500 ms sleep sets the loop period; an interrupt only cuts one sleep short
				// and does not end the loop.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}
	/**
	 * Reads the ONU device type with one SNMP GET and unboxes the result as an Integer; any
	 * exception it throws is caught by initialize.
	 */
	public int getdevicetype(ONUTreeNode topnode)
	{
	    // The OID is the onuDeviceType base followed by slot, port and ONU index; slot 2, port 3
	    // and index 5 give the base plus ".2.3.5".
	    target.setObjectID(MibsLoader.getMibOid("onuDeviceType", "IPPRODUCT-ONU-MIB")
	    		+ "."+ topnode.getSlotID() + "." + topnode.getPortID() + "." + onuNode.getNodeInfo().getIndex());

	    SnmpVar var = target.snmpGetVariable();
	    int devicetype = (Integer) var.toValue();
	    return devicetype;
	}
}
