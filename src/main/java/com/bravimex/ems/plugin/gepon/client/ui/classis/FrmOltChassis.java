/*
 * Shows a modal dialog for one OLT: a scrollable chassis picture along the top, and below it a
 * status grid, a system-information MIB panel and Refresh, Set and save-config buttons. initialize
 * builds an SNMP target from the tree node's address, communities and timeout, then assembles the
 * widgets through lazy getters that create each component once and return the cached one
 * afterward. Opening the window centres the chassis view and starts a thread that polls LED state
 * every few seconds, repaints the picture and, on its first pass only, queries the MIB panel.
 * Closing the window clears the flag that keeps that thread looping.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.ChassisSurfacePanel;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EPonLedPoll;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponChassisUI;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponUIEvent;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponUIListener;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeTextEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class FrmOltChassis extends JDialog implements Runnable, EPonMibConstants, ActionListener {

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	/**
	 * POWERA and POWERB are passed as the powertype of PowerStatusEditor, which compares them to
	 * choose which status bit to show.
	 */
	public static final String POWERA = "powerA";
	public static final String POWERB = "powerB";
	public static final String FAN1 = "fan1";
	public static final String FAN2 = "fan2";
	public static final String FAN3 = "fan3";
	public static final String FAN4 = "fan4";
	/**
	 * Action command of the save-config button, matched in actionPerformed to route the click to
	 * saveconfigAction.
	 */
	public static final String SAVECONFIG = "saveconfig";
	private JPanel jPanel = null;

	public FrmOltChassis(OltTreeNode node,Frame owner) throws HeadlessException {
		super(owner);
		initialize(node);
	}

	/**
	 * node and actSet must be assigned before getJPanel() runs, because getPnlOltUI reads
	 * node.getChassisUI() and getBtnSet installs actSet on the Set button.
	 */
	private void initialize(OltTreeNode node) {
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		// Timeout, host and both communities all come from the tree node's info, so every get and
		// set in this dialog uses the device's own settings.
		target.setTimeout(node.getNodeInfo().getGetTimeout());
		target.setTargetHost(node.getNodeInfo().getIp());
		target.setCommunity(node.getNodeInfo().getReadComm());
		target.setWriteCommunity(node.getNodeInfo().getWriteComm());
		this.node = node;

		actSet = this.new SetAct();

		this.setSize(new Dimension(960, 580));
		this.setContentPane(getJPanel());
		// Centres the dialog on screen: on a 1920x1080 screen the 960x580 dialog lands at (480,
		// 250).
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2,
				(int) (dimension.getHeight() - this.getHeight()) / 2);

		this.setModal(true);
		this.setTitle(picker.getString("ui.title.devinfo"));
		// The thread is only created here; windowOpened starts it, so polling begins once the
		// dialog is shown.
		surfacepoll = new Thread(this);
		surfacepoll.setName("Poll Chassis's LED thread");

		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
            public void windowOpened(java.awt.event.WindowEvent e) {
				// center the chassis view horizontally before polling starts
				Rectangle rect = FrmOltChassis.this.getJScrollPane2().getVisibleRect();
				int w = FrmOltChassis.this.getPnlOltUI().getPreferredSize().width;
				// Scrolls so the chassis picture is centred: a 1200-pixel-wide picture in a
				// 940-pixel view gives x = 130.
				rect.x = (w - rect.width) / 2;
				FrmOltChassis.this.getJScrollPane2().getHorizontalScrollBar().setValue(rect.x);
				surfacepoll.start();
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// run() checks this flag once per pass, so the poll thread ends within about one
				// 500 ms sleep after closing, or after an LED poll already in progress.
				startpoll = false;
			}
		});
		// Runs last because it needs actSet, created above.
		initRight();
		
	}

	private JPanel getJPanel() {
		if(jPanel == null){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			// The chassis strip sits at NORTH with a fixed height from getJScrollPane2, and the
			// centre panel takes the remaining space.
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
			jPanel.add(getJScrollPane2(), BorderLayout.NORTH);
		}
		return jPanel;
	}

	private ChassisSurfacePanel pnlOltUI = null;

	private JPanel jPanel1 = null;

	private JPanel pnlLeft = null;

	private MibPanel mibPane = null;

	private JPanel pnlRight = null;

	private JScrollPane jScrollPane2 = null;

	private JPanel jPanel2 = null;

	private JButton btnSet = null;
	private JButton btnRefresh = null;

	private SetAct actSet = null;

	private OltTreeNode node = null;
	private SnmpTarget target = null;
	private Thread surfacepoll = null;
	/**
	 * Loop flag for run(): true before the thread starts, cleared by windowClosing.
	 */
	private boolean startpoll = true;
	/**
	 * Makes run() call pollAgent once, on its first pass, so the info panel fills without pressing
	 * Refresh.
	 */
	private boolean firstPoll = true;
	private JLabel jLabel = null;
	private PowerStatusEditor powerA = null;
	private JLabel jLabel1 = null;
	private PowerStatusEditor powerB = null;
	private JLabel jLabel2 = null;
	private FanStatusEditor fanA = null;
	private JLabel jLabel3 = null;
	private FanStatusEditor fanB = null;
	private JLabel jLabel4 = null;
	private FanStatusEditor fanC = null;
	private JLabel jLabel5 = null;
	private FanStatusEditor fanD = null;
	private JLabel jLabel6 = null;
	private MibNodeTextEditor eponchassis = null;
	private MibNodeTextEditor temperature = null;
	private MibNodeTextEditor serialNo = null;
	private MibNodeTextEditor revision = null;
	private JButton jreset = null;

	private ChassisSurfacePanel getPnlOltUI() {
		if (pnlOltUI == null) {
			pnlOltUI = new ChassisSurfacePanel(node.getChassisUI());
			// Starts offline; the LED poll in run() updates the chassis UI the panel draws.
			pnlOltUI.setOnline(false);
			pnlOltUI.addEponUIListener(new EponUIListener() {
				@Override
				public void uiClicked(EponUIEvent event) {
					// Only a left-button double click on a card opens anything; other clicks and
					// clicks on non-card parts are ignored.
					if (event.getButton() != MouseEvent.BUTTON1 || event.getClickcount() != 2)
						return;

					if (event.getUi() == null || !(event.getUi() instanceof CardUI))
						return;
					EponChassisUI ui = (EponChassisUI) pnlOltUI.getDeviceUI();
					int slot = ui.getSlotOfUI((CardUI) event.getUi());
					// getSlotOfUI returns -1 when the card is not in any slot, and then nothing
					// happens.
					if (slot != -1) {
						// open the tree node of the card in the double-clicked slot
						BasicDeviceTreeNode child = null;
						// Scans the OLT node's children from last to first for the one whose index
						// equals the slot and runs that child's default action with a null event;
						// if none matches, the click does nothing.
						for (int i = node.getChildCount() - 1; i >= 0; i--) {
							BasicDeviceTreeNode cnd = (BasicDeviceTreeNode) node.getChildAt(i);
							if (cnd.getNodeInfo().getIndex() == slot) {
								child = cnd;
								break;
							}
						}
						if (null != child)
							child.getDefaultAction().actionPerformed(null);
					}
				}
			});
		}
		return pnlOltUI;
	}

	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.gridx = 0;
			// pnlRight (row 0) stretches only horizontally, while pnlLeft (row 1) has weighty 1
			// and takes all extra height.
			gridBagConstraints.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getPnlRight(), gridBagConstraints1);
			jPanel1.add(getPnlLeft(), gridBagConstraints);
		}
		return jPanel1;
	}

	private MibPanel getMibPane() {
		if (null == mibPane) {
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

			// Four scalar columns of IPPRODUCT-SYSTEM-MIB; because the panel is cached, Refresh,
			// the first poll and Set all read and write the same model.
			String cols[] = { "sysModel", "sysDesc", "sysLocation", "sysContact" };
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB", cols, mibsloader);
			mibPane = new MibPanel(md, mibsloader);
		}
		return mibPane;
	}

	private JPanel getPnlLeft() {
		if (pnlLeft == null) {
			pnlLeft = new JPanel();
			pnlLeft.setLayout(new BorderLayout());

			// The border title is the localized name of sysDesc in IPPRODUCT-SYSTEM-MIB.
			pnlLeft.setBorder(BorderFactory.createTitledBorder(null,
					mibsloader.getLocalizationMibName("sysDesc", "IPPRODUCT-SYSTEM-MIB"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));

			pnlLeft.add(getMibPane(), BorderLayout.NORTH);
			pnlLeft.add(getJPanel2(), BorderLayout.CENTER);
		}
		return pnlLeft;
	}

	private JPanel getPnlRight() {
		if (pnlRight == null) {
			// The grid puts labels in columns 0 and 2 and value cells in columns 1 and 3; the
			// value constraints carry weightx 1 and anchor WEST so they absorb extra width while
			// labels keep their size. Rows 0 to 2 are power and fans, row 3 temperature.
			GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
			gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints32.gridy = 2;
			gridBagConstraints32.weightx = 1.0;
			gridBagConstraints32.anchor = GridBagConstraints.WEST;
			gridBagConstraints32.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints32.gridx = 3;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 2;
			gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints31.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints31.gridy = 2;
			jLabel5 = new JLabel();
			jLabel5.setText(picker.getString("label.fand"));
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints29.gridy = 2;
			gridBagConstraints29.weightx = 1.0D;
			gridBagConstraints29.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints29.anchor = GridBagConstraints.WEST;
			gridBagConstraints29.gridx = 1;
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 0;
			gridBagConstraints28.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints28.gridy = 2;
			jLabel4 = new JLabel();
			jLabel4.setText(picker.getString("label.fanc"));
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints27.gridy = 1;
			gridBagConstraints27.weightx = 1.0;
			gridBagConstraints27.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints27.anchor = GridBagConstraints.WEST;
			gridBagConstraints27.gridx = 3;
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 2;
			gridBagConstraints26.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints26.gridy = 1;
			jLabel3 = new JLabel();
			jLabel3.setText(picker.getString("label.fanb"));
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints24.gridy = 1;
			gridBagConstraints24.weightx = 1.0;
			gridBagConstraints24.anchor = GridBagConstraints.WEST;
			gridBagConstraints24.gridx = 1;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 0;
			gridBagConstraints23.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints23.gridy = 1;
			jLabel2 = new JLabel();
			jLabel2.setText(picker.getString("label.fana"));
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 2;
			gridBagConstraints20.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints20.gridy = 0;
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 0;
			gridBagConstraints19.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints19.gridy = 0;
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints18.gridx = 3;
			gridBagConstraints18.gridy = 0;
			gridBagConstraints18.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints18.anchor = GridBagConstraints.WEST;
			gridBagConstraints18.weightx = 1.0;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("label.pwrb"));
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.gridy = 0;
			gridBagConstraints16.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints16.anchor = GridBagConstraints.WEST;
			gridBagConstraints16.weightx = 1.0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("label.pwra"));
			pnlRight = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Five rows with minimum heights; only the fifth has a non-zero minimum, 7 pixels.
			gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 7};
			pnlRight.setLayout(gridBagLayout);
			pnlRight.add(jLabel, gridBagConstraints19);
			JLabel lblTemperature = new JLabel();
			lblTemperature.setText(picker.getString("label.temperature"));
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints30.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints30.gridy = 3;
			gridBagConstraints30.gridx = 0;
			pnlRight.add(lblTemperature, gridBagConstraints30);
		}
		return pnlRight;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
			// Height 180 fixes the chassis strip at NORTH; the small width is overridden since
			// BorderLayout stretches NORTH to full width.
			jScrollPane2.setPreferredSize(new Dimension(20, 180));
			jScrollPane2.setViewportView(getPnlOltUI());
		}
		return jScrollPane2;
	}

	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints constraintsReset = new GridBagConstraints();
			constraintsReset.gridx = 2;
			constraintsReset.insets = new Insets(2, 10, 2, 10);
			constraintsReset.gridy = 0;
			GridBagConstraints constraintsRefresh = new GridBagConstraints();
			constraintsRefresh.gridx = 0;
			constraintsRefresh.gridy = 0;
			constraintsRefresh.fill = GridBagConstraints.BOTH;
			constraintsRefresh.insets = new Insets(2, 2, 2, 10);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(150, 30));
			// Buttons sit left to right in columns 0, 1 and 2: Refresh, Set, save-config.
			jPanel2.add(getBtnRefresh(), constraintsRefresh);
			jPanel2.add(getBtnSet(), gridBagConstraints1);
			jPanel2.add(getJreset(),constraintsReset);
		}
		return jPanel2;
	}

	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setPreferredSize(new Dimension(80, 24));
			btnSet.setText(picker.getString("ui.btn.set"));
			// setAction takes the button text and enabled state from actSet, so initRight's
			// enabling of the action also governs this button.
			btnSet.setAction(actSet);
		}
		return btnSet;
	}

	private JButton getBtnRefresh() {
		if (null == btnRefresh) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			btnRefresh.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pollAgent();
				}
			});
		}
		return btnRefresh;
	}

	protected class SetAct extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public SetAct() {
			super(picker.getString("ui.btn.set"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The log pattern is formatted with three arguments: result text, status word and an
			// empty third value.
			String logpatt = picker.getString("log.set");
			String log = logpatt;
			String ret = null;
			try {
				// The index {0} addresses the scalar instance of each column; a success entry is
				// logged only when set returns non-null text, and any exception is logged as a
				// failure with its message.
				ret = getMibPane().set(target, new Object[] { 0 });
				if (null != ret) {
					log = String.format(log, ret, picker.getString("log.success"), "");
					LogListModel.operationLogModel().addLogger(log);
				}
			} catch (Exception error) {
				LogListModel.operationLogModel()
						.addLogger(
								String.format(log, error.getMessage(), picker.getString("log.fail"),
										""));
			}
		}

	}

	public void pollAgent() {
		pollBasicInfo();
	}

	/**
	 * Query results are logged with addLogger(log, false); an SnmpRWException is logged with its
	 * message and an empty status, while any other exception propagates to the caller, which is
	 * either the Refresh button or the poll thread.
	 */
	private void pollBasicInfo() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			ret = getMibPane().query(target, new Object[] { 0 });
			// Refreshes the panel so the newly queried values are shown.
			getMibPane().updateUI();
			log = String.format(log, ret, succ, "");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", "");
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	@Override
	public void run() {
		// tm starts at 0, so the first pass sees a huge difference and polls LEDs at once.
		long tm = 0;
		while (startpoll) {
			long dif = new Date().getTime() - tm;
			EponChassisUI ui = (EponChassisUI) getPnlOltUI().getDeviceUI();
			// Polls LEDs only when more than 5000 ms have passed since the last poll finished;
			// with 500 ms sleeps, polls come roughly every 5.5 s. The repaint still happens on
			// every pass.
			if (dif > 5000) {
				EPonLedPoll.pollChassUI(ui, target);
				tm = new Date().getTime();
			}
			getPnlOltUI().repaint();

			if (firstPoll) {
				// Runs on this background thread, after the first LED poll.
				pollAgent();
				firstPoll = false;
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
		}
	}

	public void initRight() {
		int right = Application.getCurrentRight();

		// Set is disabled when the current right is 3; the button follows because it uses this
		// action.
		actSet.setEnabled(right != 3);
	}

	private MibNodeTextEditor getChassisType()
	{
		if(eponchassis==null)
		{
		 	// Adds its label straight into pnlRight at column 2, row 3, so it must be called after
		 	// getPnlRight has built that panel.
		 	MibNode node=MibsLoader.getMibNode("sysModel","IPPRODUCT-SYSTEM-MIB");
		 	GridBagConstraints constraintsChassisType = new GridBagConstraints();
	        constraintsChassisType.fill = GridBagConstraints.HORIZONTAL;
	       	constraintsChassisType.gridx = 2;
	       	constraintsChassisType.gridy = 3;
	       	jLabel6 = new JLabel();
	       	jLabel6.setText(picker.getString("label.chassistype"));
	       	pnlRight.add(jLabel6,constraintsChassisType);
	       	eponchassis = new MibNodeTextEditor(node,mibsloader);
		}
		return eponchassis;
	}
	private JButton getJreset() {
		if (jreset == null) {
			jreset = new JButton();
			jreset.setText(picker.getString("ui.btn.saveconfig"));
			// Clicks go to this dialog's actionPerformed, which dispatches on this command.
			jreset.setActionCommand(SAVECONFIG);
			jreset.addActionListener(this);
			jreset.setPreferredSize(new Dimension(80, 24));
			jreset.setMargin(new Insets(2,2,2,2));
		}
		return jreset;
	}

	public void actionPerformed(ActionEvent e) {
		String str=e.getActionCommand();
		// Other commands are ignored.
		if(str.equals(SAVECONFIG))
		{
			saveconfigAction();
		}
		
	}

	private void saveconfigAction() {
		// The ".0" suffix addresses the scalar instance of cardOperate.
		String oid = MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB") + ".0";
        target.setObjectID(oid);
        try {
            // On error code 0 the success text is logged; otherwise an error box shows the failure
            // text plus the target's error string, and the same text is logged. A DataException is
            // only printed to standard error, and nothing is logged.
            target.snmpSet("4");
            String log = picker.getString("log.epon.saveconfig");
            log = String.format(log, node.getName());
            if (target.getErrorCode() == 0) {
                log = log + picker.getString("ui.optret.success") + "\n";
                LogListModel.operationLogModel().addLogger(log);

            } else {
                log = log + picker.getString("ui.optret.fail") + "\n";
                MessageDialog.ErrorBox(this, log + target.getErrorString());
                LogListModel.operationLogModel().addLogger(log + target.getErrorString());
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
		
	}
}
