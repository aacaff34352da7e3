/*
 * Shows a modal dialog for managing an OLT's control card. A card face picture runs along the top,
 * and below it a split pane holds an OLT chooser and a function tree (loaded from an XML resource)
 * on the left, with the chosen function's panel on the right. Selecting a tree node, or changing
 * the OLT, creates that node's console class by name and installs it on the right; panels that
 * implement IPoll receive the current OLT node and are flagged for one poll. The dialog is itself
 * the Runnable of a background thread started when the window opens. That thread polls card LEDs
 * over SNMP through the shared target, repaints the card face and runs the pending panel poll,
 * until windowClosing clears startpoll.
 */
package com.pl.ems.plugin.plepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.pl.ems.Filter;
import com.pl.ems.client.ui.top.TopTreeModel;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.devcomp.CardSurfacePanel;
import com.pl.ems.plugin.plepon.client.ui.devcomp.EPonLedPoll;
import com.pl.ems.plugin.plepon.client.ui.top.OltTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.client.utils.XMLTree;
import com.pl.ems.plugin.plepon.client.utils.XMLTreeModel;
import com.pl.ems.plugin.plepon.client.utils.XMLTreeNode;
import com.pl.ems.plugin.utils.client.ui.basic.CardUI;
import com.pl.ems.resource.MibOperationsFactory;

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
 * 控制卡设置.
 * 
 */
public class FrmManageCard extends JDialog implements Runnable
{
	/** logger日志对象 */
	private static final Log logger = LogFactory.getLog(FrmManageCard.class);

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** StrPicker实例 */
	private static final StrPicker picker = StrPicker.instance();

	/** treeMD(TopTreeModel实例) */
	private static final TopTreeModel treeMD = TopTreeModel.instance();

	/** mibOperations */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();

	private JPanel jPanel = null;

	private JScrollPane jScrollPane = null;

	private JSplitPane jSplitPane = null;

	private JScrollPane jScrollPane1 = null;

	private XMLTree switchTree = null;

	private CardSurfacePanel cardSurface = null;

	private JPanel jPanel1 = null;

	private JPanel jPanel2 = null;

	private JLabel jLabel = null;

	private JComboBox cmbOLT = null;

	/**
	 * The last right-hand panel that implements IPoll. It is written by the selection handlers on
	 * the event thread and read by the poll thread.
	 */
	private IPoll curpoll;

	/**
	 * A single SNMP target used by the LED poll. Its host, timeout and communities are reset each
	 * time the OLT combo fires.
	 */
	private SnmpTarget target = null;

	private Thread surfacepoll = null;

	/**
	 * The run loop continues while this is true; windowClosing sets it to false.
	 */
	private boolean startpoll = true;

	/**
	 * Time in milliseconds of the last LED poll. A value of 0 makes the first pass poll at once.
	 */
	private long tm = 0;

	/**
	 * Set when a new IPoll panel is installed, and cleared after the poll thread calls that
	 * panel's poll once.
	 */
	private boolean freshpane = false;

	/**
	 * The OLT node handed to panels. The combo replaces it only with an OLT that has children.
	 */
	private OltTreeNode nd = null;

	/**
	 * @throws java.awt.HeadlessException
	 */
	public FrmManageCard(OltTreeNode nd, Frame owner) throws HeadlessException
	{
		super(owner);
		initialize(nd);
	}

	/**
	 * This method initializes this
	 */
	private void initialize(OltTreeNode nd)
	{

		// The target is created before the combo selection below fires the listener that
		// configures it.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		// nd must be assigned before getJPanel, because building the content creates the card
		// surface from nd.getCardUI().
		this.nd = nd;
		this.setModal(true);
		this.setContentPane(getJPanel());
		this.setTitle(picker.getString("ui.title.mgrctrcard"));

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

		this.setSize(new Dimension(dimension.width - 42, 525));
		// Width is the screen width minus 42 pixels and the height is fixed at 525, centred on
		// screen. For a 1366x768 screen this gives width 1324 and location (21, 121).
		this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2, (int) (dimension.getHeight() - this.getHeight()) / 2);

		// The thread is created here but started only in windowOpened.
		surfacepoll = new Thread(this);

		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				// Selecting row 0 fires the tree listener, so the first console panel appears as
				// the window opens, before polling starts.
				FrmManageCard.this.getSwitchTree().setSelectionRow(0);
				surfacepoll.start();
			}

			@Override
			public void windowClosing(WindowEvent e)
			{
				// Clearing the flag ends the run loop after its current pass. The thread is not
				// interrupted.
				startpoll = false;
			}
		});
		// setSelectedItem notifies the combo's action listener, which points target at nd's
		// address and communities. If no tree row is selected yet, the listener stops before
		// building a panel.
		getCmbOLT().setSelectedItem(nd);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJScrollPane(), BorderLayout.NORTH);
			jPanel.add(getJSplitPane(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	protected JSplitPane getJSplitPane()
	{
		if (jSplitPane == null)
		{
			jSplitPane = new JSplitPane();
			// The left side starts 190 pixels wide.
			jSplitPane.setDividerLocation(190);
			jSplitPane.setDividerSize(6);
			jSplitPane.setLeftComponent(getJPanel1());
			jSplitPane.setOneTouchExpandable(true);
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getJScrollPane1()
	{
		if (jScrollPane1 == null)
		{
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getSwitchTree());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes switchTree
	 * 
	 * @return com.pl.ems.plugin.plepon.client.utils.XMLTree
	 */
	private XMLTree getSwitchTree()
	{

		if (null == switchTree)
		{

			XMLTreeModel model = new XMLTreeModel();
			// The tree's contents come from a classpath XML resource, and each node's console
			// names the panel class to show.
			model.loadFromFile("/com/pl/ems/plugin/plepon/client/ui/managecard/switchtree.xml");
			switchTree = new XMLTree(model);
			switchTree.addTreeSelectionListener(new TreeSelectionListener()
			{

				public void valueChanged(TreeSelectionEvent e)
				{

					XMLTreeNode selected = (XMLTreeNode) e.getPath().getLastPathComponent();
					if (null != selected)
					{
						String console = selected.getConsole();
						// A node with an empty or blank console leaves the right side unchanged.
						if (null != console && !"".equals(console.trim()))
						{
							JPanel pane = (JPanel) createClass(console);
							if (null != pane)
							{
								// The divider location is read before, and restored after,
								// swapping the right component, so the left side keeps its width.
								int loc = getJSplitPane().getDividerLocation();
								getJSplitPane().setRightComponent(pane);
								getJSplitPane().setDividerLocation(loc);
								pane.updateUI();
								// Only IPoll panels receive the node and a pending poll; other
								// panels are shown just as created.
								if (pane instanceof IPoll)
								{
									((IPoll) pane).setNode(nd);
									curpoll = (IPoll) pane;
									curpoll.initRight();
									freshpane = true;
								}
							}
						}
					}

				}
			});

			// Every node is expanded once, when the tree is first built.
			expandAll((XMLTreeNode) switchTree.getModel().getRoot());
		}

		return switchTree;
	}

	private void expandAll(XMLTreeNode nd)
	{
		if (null == nd)
			return;
		// Pre-order recursion: each node's path is expanded before its children are visited.
		switchTree.expandPath(new TreePath(nd.getPath()));
		for (int i = 0; i < nd.getChildCount(); i++)
		{
			expandAll((XMLTreeNode) nd.getChildAt(i));
		}
	}

	/**
	 * 创建右边管理界面.
	 * 
	 * @param clsName
	 *            String
	 * @return Object
	 */
	private Object createClass(String clsName)
	{
		Object obj = null;
		// Returns null when the class is not found (getClass logs it) or when instantiation
		// throws. Callers cast the result to JPanel, so a console class must be a JPanel with a
		// no-argument constructor.
		Class ndClass = getClass(clsName);
		if (null != ndClass)
		{
			try
			{
				obj = ndClass.newInstance();
			}
			catch (Exception e)
			{
				logger.error("makePollNode(ExTopNodeInfo) - create object fail.", e);
				return null;
			}
		}
		return obj;
	}

	/**
	 * 获取class.
	 * 
	 * @param clsName
	 *            String
	 * @return Class
	 */
	private Class getClass(String clsName)
	{
		Class ret = null;
		try
		{
			ret = Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			logger.error("getClass(String) - get class fail, (Class:" + clsName + ")", e);
		}
		return ret;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new JScrollPane();
			// Under BorderLayout.NORTH only the preferred height of 103 counts; the width is
			// stretched to the dialog.
			jScrollPane.setPreferredSize(new java.awt.Dimension(3, 103));
			jScrollPane.setViewportView(getCardSurface());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes cardSurface
	 * 
	 * @return com.pl.ems.plugin.plepon.client.ui.devcomp.CardSurfacePanel
	 */
	private CardSurfacePanel getCardSurface()
	{
		if (null == cardSurface)
		{

			// Built from nd's card UI, so nd must be set before the first call.
			cardSurface = new CardSurfacePanel(nd.getCardUI());
			cardSurface.setScale(1.0);
		}
		return cardSurface;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1()
	{
		if (jPanel1 == null)
		{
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
	private JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.lbl.olt"));
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(0, 65));
			jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory.createEtchedBorder(1)));
			jPanel2.add(jLabel, gridBagConstraints);
			jPanel2.add(getCmbOLT(), gridBagConstraints1);
		}
		return jPanel2;
	}

	/**
	 * This method initializes cmbOLT
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbOLT()
	{
		if (cmbOLT == null)
		{

			// The items are the topology model's nodes that pass this filter; anything that is not
			// an OltTreeNode is rejected.
			cmbOLT = new JComboBox(treeMD.filterNodes(new Filter()
			{
				public boolean accept(Object obj)
				{
					if (obj instanceof OltTreeNode)
					{
						OltTreeNode tnd = (OltTreeNode) obj;
						return tnd.getChildCount() >= 0;
					}
					else
					{
						return false;
					}
				}
			}).toArray());
			cmbOLT.setPreferredSize(new Dimension(31, 22));

			cmbOLT.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					OltTreeNode oltnd = ((OltTreeNode) cmbOLT.getSelectedItem());
					if (null != oltnd)
					{
						// The target is reconfigured for any non-null OLT, even one that has no
						// children.
						target.setTimeout(oltnd.getNodeInfo().getGetTimeout());
						target.setTargetHost(oltnd.getNodeInfo().getIp());
						target.setCommunity(oltnd.getNodeInfo().getReadComm());
						target.setWriteCommunity(oltnd.getNodeInfo().getWriteComm());
						// An OLT with no children updates the target but keeps the previous nd and
						// the current right-hand panel.
						if (oltnd.getChildCount() == 0)
							return;
						nd = oltnd;
						// With no tree row selected yet, for example during the call from
						// initialize, there is no panel to rebuild.
						if (null == getSwitchTree().getSelectionPath())
							return;
						XMLTreeNode selected = (XMLTreeNode) getSwitchTree().getSelectionPath().getLastPathComponent();
						if (null != selected)
						{
							String console = selected.getConsole();
							if (null != console && !"".equals(console.trim()))
							{
								// A fresh instance of the selected console panel is created so
								// that it is bound to the new OLT.
								JPanel pane = (JPanel) createClass(console);
								if (null != pane)
								{
									int loc = getJSplitPane().getDividerLocation();
									getJSplitPane().setRightComponent(pane);
									getJSplitPane().setDividerLocation(loc);
									pane.updateUI();
									if (pane instanceof IPoll)
									{
										((IPoll) pane).setNode(nd);
										curpoll = (IPoll) pane;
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

	public void run()
	{
		// Resetting tm makes the first pass poll the LEDs immediately.
		tm = 0;
		while (startpoll)
		{
			/**
			 * EPON诊断检测LED灯老化时间
			 */
			long dif = new Date().getTime() - tm;
			CardUI ui = (CardUI) getCardSurface().getDeviceUI();
			// The LEDs are polled at most once every 5000 ms, and tm is taken after the poll ends.
			// For example, a poll finishing at t=10000 runs again only once the time passes 15000.
			if (dif > 5000)
			{
				EPonLedPoll.pollCardUI(ui, target, 0, 0, 0);
				tm = new Date().getTime();
			}
			// The card face is repainted on every pass, not only after an LED poll.
			getCardSurface().repaint();
			if (freshpane)
			{
				if (null != curpoll)
				{
					// A newly installed panel is polled exactly once, then freshpane is cleared
					// until another IPoll panel is installed.
					curpoll.poll();
					freshpane = false;
				}
			}
			try
			{
				// The short sleep keeps the loop from spinning. An interruption is ignored, so
				// only startpoll ends the loop.
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				// Ignore the exception
			}
		}
	}

}
