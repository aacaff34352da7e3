/*
 * Swing panel that watches an OLT's performance counters over SNMP, either live or as stored
 * quarter-hour history, with one chart, a summary table and a tree of the monitor items set up on
 * the device. setDevice must run before any start, query, refresh or clear action, because those
 * read devNode and copy its address and communities into the SNMP target. Start and query build
 * monitor objects from the checked ports and checked counters, register each one with Charts, and
 * hand them to the real-time or history controller. That controller's data model then reports each
 * sample back to Charts as a listener. Charts is both the table model and the owner of one time
 * series per object and counter. Selecting a table row puts that row's series on the shared chart,
 * and in history mode a detail link switches the table to one row per stored sample.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.IMonitPanel;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.CheckBoxList;
import com.bravimex.ems.utils.component.DateChooser;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * The panel is its own ActionListener, so every button built in init sends its command string to
 * actionPerformed.
 */
public class PerformanceMonitor extends JPanel implements ActionListener,
		MonitorConstants, IMonitPanel, EPonMibConstants {
	/**
	 * Disabled while a real-time run is active, by the controller listener registered in
	 * initMonitorCtrl.
	 */
	private JButton btnClear;
	/**
	 * Disabled while queryMoItems walks the device in the background, and enabled again on the
	 * event thread when the walk ends.
	 */
	private JButton btnRefresh;
	private JTree tree;
	private JPanel pnlRTBtn;
	/**
	 * Disabled between the real-time controller's start and stop events, so a second run cannot be
	 * started over a running one.
	 */
	private JButton btnStartRT;
	/**
	 * Disabled while a history query runs; stop() reads this state to decide which controller to
	 * stop.
	 */
	private JButton btnQueryHS;
	private JPanel pnlHSBtn;
	private DateChooser dtcBeg;
	private DateChooser dtcEnd;
	/**
	 * Run duration for the real-time controller, kept in the range 1 to 2880 by its model.
	 */
	private JSpinner spiDuration;
	/**
	 * Holds the device's PON interfaces; choosing one rebuilds the ONU port list from SNMP reads.
	 */
	private JComboBox cmbPonif;
	private JPanel chartsPnl;
	/**
	 * Its selected index plus one is the direction number passed to every monitor object: the
	 * first item gives 1 and the second gives 2.
	 */
	private JComboBox cmbDir;
	/**
	 * Lists the two uplink port labels; a checked row's position plus one is the port number given
	 * to the monitor objects.
	 */
	private CheckBoxList cblCtrlIf;
	/**
	 * The selected tab index (0 uplink, 1 PON card, 2 ONU) chooses the branch taken in startRT and
	 * startHS.
	 */
	private JTabbedPane tbpDevs;

	private static final long serialVersionUID = 1L;

	/**
	 * Its length sets max_ref_sel, so at most six counters can be checked at once.
	 */
	private static final Color[] linecolors = { Color.red, Color.orange,
			Color.yellow, Color.green, Color.WHITE, Color.blue };

	/**
	 * Action command strings given to the buttons in init and matched against the same constants
	 * in actionPerformed.
	 */
	private static final String START_RT_MO = "start realtime mo";

	private static final String STOP_RT_MO = "stop realtime mo";

	private static final String SAVE_RT_MO = "save realtime mo";

	private static final String START_HS_MO = "start history mo";

	private static final String STOP_HS_MO = "stop history mo";

	private static final String SAVE_HS_MO = "save history mo";

	private static final String REF_MO_ITEMS = "refresh all monitor items";

	private static final String CLR_MO_ITEMS = "clear all monitor items";

	/**
	 * Shared lookup for every user-visible label and message in the panel.
	 */
	private static final StrPicker picker = StrPicker.instance();

	private static final String port = picker.getString("ui.label.port");
	/**
	 * String concatenation gives the port label followed by 1 and by 2; list position 0 therefore
	 * maps to port 1.
	 */
	private static final String[] switchPorts = { port + 1, port + 2 };

	/**
	 * Upper limit on how many ports, PON interfaces or ONU ports can be checked at once.
	 */
	private static final int max_dev_sel = 9;

	/**
	 * Ties the counter limit to the colour table, giving six.
	 */
	private static final int max_ref_sel = linecolors.length;

	private JSpinner spiInterval;
	private JLabel lblChassis;
	private CheckBoxList cblCtrCardRef;
	/**
	 * Real-time and history list models for the uplink counters; initMibRefs puts one of the pair
	 * into cblCtrCardRef according to the selected tab.
	 */
	private ListModel ctrRefMd;
	private ListModel hisctrRefMd;

	private CheckBoxList cblPonMoObjs;
	/**
	 * Real-time and history counter models for PON interfaces, swapped the same way.
	 */
	private ListModel ponRefMd;
	private ListModel hisPonRefMd;

	private CheckBoxList cblOnuMoObjs;
	/**
	 * Real-time and history counter models for ONU ports, swapped the same way.
	 */
	private ListModel onuRefMd;
	private ListModel hisOnuRefMd;

	private CheckBoxList cblPonIf;
	private CheckBoxList cblOnuIf;
	/**
	 * Tab 0 is real-time and tab 1 is history; its selected index picks which counter models are
	 * shown.
	 */
	private JTabbedPane tbpRorH;

	/**
	 * Real-time and history controllers; both data models feed the same Charts instance.
	 */
	private MonitorCtrl rtMonitor;
	private HisMonitorCtrl hisMonitor;
	/**
	 * Shared SNMP target; the device address, timeout and communities are rewritten from devNode
	 * before each run or port lookup.
	 */
	private SnmpTarget target;
	private Charts charts;
	/**
	 * The single chart; the table selection listener replaces its plot's dataset and range axis
	 * label.
	 */
	private JFreeChart chart;
	private JTable tbl;
	/**
	 * Null until setDevice runs; every action that needs the device returns early while it is
	 * null.
	 */
	private BasicDeviceTreeNode devNode;

	/**
	 * X position of the last mouse press or drag on the chart, used to work out how far a drag has
	 * moved; -1 before any press.
	 */
	private int mousePos = -1;

	/**
	 * Breadcrumb bar under the chart, visible only while a detail table is shown.
	 */
	private LinkNavigate navigator = new LinkNavigate();
	/**
	 * Static MIB handle used to resolve ONU table columns by name when building OIDs.
	 */
	private static final MibOperations mibopt = MibOperationsFactory
			.createMibOptions();

	/**
	 * The whole UI is built during construction, so the panel is complete before setDevice is
	 * called.
	 */
	public PerformanceMonitor() {
		init();
	}

	/**
	 * Order matters: charts must exist before initMonitorCtrl registers it as a listener, and the
	 * counter models and lists are filled only after every list widget exists.
	 */
	public void init() {
		// Created first because initMonitorCtrl adds this instance as a listener to both data
		// models.
		charts = new Charts();
		initMonitorCtrl();
		setLayout(new BorderLayout());

		JPanel eastPnl = new JPanel();
		eastPnl.setBorder(new EmptyBorder(3, 3, 3, 3));
		GridBagLayout eastLayout = new GridBagLayout();
		eastLayout.rowHeights = new int[] { 0, 7 };
		eastLayout.columnWidths = new int[] { 0, 7 };
		eastPnl.setLayout(eastLayout);
		// Fixes the side panel at 220 pixels wide, leaving the rest of the width to the chart and
		// table.
		eastPnl.setPreferredSize(new Dimension(220, 400));
		add(eastPnl, BorderLayout.EAST);

		lblChassis = new JLabel();
		lblChassis.setText(picker.getString("ui.lbl.olt"));
		GridBagConstraints gbcChassis = new GridBagConstraints();
		gbcChassis.fill = GridBagConstraints.HORIZONTAL;
		gbcChassis.gridy = 0;
		gbcChassis.gridx = 0;
		gbcChassis.insets = new Insets(2, 2, 2, 2);
		eastPnl.add(lblChassis, gbcChassis);

		JTabbedPane tabbedPane = new JTabbedPane();
		GridBagConstraints gbcTabs = new GridBagConstraints();
		gbcTabs.weighty = 1.0;
		gbcTabs.weightx = 1.0;
		gbcTabs.gridwidth = 2;
		gbcTabs.gridy = 1;
		gbcTabs.gridx = 0;
		gbcTabs.fill = GridBagConstraints.BOTH;
		eastPnl.add(tabbedPane, gbcTabs);

		JPanel monitorPnl = new JPanel();
		GridBagLayout monitorLayout = new GridBagLayout();
		monitorLayout.rowHeights = new int[] { 0, 7, 7 };
		monitorLayout.columnWidths = new int[] { 0, 7 };
		monitorPnl.setLayout(monitorLayout);
		tabbedPane.addTab(picker.getString("ui.lbl.monitor"), null, monitorPnl,
				null);

		JLabel lblDir = new JLabel();
		GridBagConstraints gbcDirLbl = new GridBagConstraints();
		gbcDirLbl.insets = new Insets(2, 2, 2, 2);
		gbcDirLbl.fill = GridBagConstraints.VERTICAL;
		gbcDirLbl.gridy = 0;
		gbcDirLbl.gridx = 0;
		monitorPnl.add(lblDir, gbcDirLbl);
		lblDir.setText(picker.getString("ui.lbl.dir"));

		cmbDir = new JComboBox();
		GridBagConstraints gbcDir = new GridBagConstraints();
		gbcDir.weightx = 1.0;
		gbcDir.insets = new Insets(2, 2, 2, 2);
		gbcDir.fill = GridBagConstraints.HORIZONTAL;
		gbcDir.gridy = 0;
		gbcDir.gridx = 1;
		monitorPnl.add(cmbDir, gbcDir);
		// The order of these two items fixes the direction numbers: the first gives 1 and the
		// second gives 2.
		cmbDir.addItem(picker.getString("ui.lbl.upforward"));
		cmbDir.addItem(picker.getString("ui.lbl.dwnforward"));

		tbpDevs = new JTabbedPane();
		GridBagConstraints gbcDevs = new GridBagConstraints();
		gbcDevs.weighty = 1.0;
		gbcDevs.weightx = 1.0;
		gbcDevs.fill = GridBagConstraints.BOTH;
		gbcDevs.gridwidth = 2;
		gbcDevs.gridy = 1;
		gbcDevs.gridx = 0;
		monitorPnl.add(tbpDevs, gbcDevs);

		JPanel uplinkPnl = new JPanel();
		uplinkPnl.setLayout(new GridBagLayout());
		tbpDevs.addTab(picker.getString("ui.lbl.uplink"), null, uplinkPnl, null);

		JScrollPane uplinkScroll = new JScrollPane();
		uplinkScroll.setBorder(new CompoundBorder(new TitledBorder(null,
				picker.getString("ui.lbl.uplinkport"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null),
				new EtchedBorder(EtchedBorder.LOWERED)));
		GridBagConstraints gbcUplinkScroll = new GridBagConstraints();
		gbcUplinkScroll.fill = GridBagConstraints.BOTH;
		gbcUplinkScroll.weighty = 0.5;
		gbcUplinkScroll.gridy = 0;
		gbcUplinkScroll.gridx = 0;
		uplinkPnl.add(uplinkScroll, gbcUplinkScroll);

		// Built from the two fixed port labels and capped at nine checked rows.
		cblCtrlIf = new CheckBoxList(switchPorts);
		cblCtrlIf.setMaxSelected(max_dev_sel);
		uplinkScroll.setViewportView(cblCtrlIf);

		JScrollPane ctrlRefScroll = new JScrollPane();
		ctrlRefScroll.setBorder(new CompoundBorder(new TitledBorder(null,
				picker.getString("ui.lbl.monitorobj"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null),
				new EtchedBorder(EtchedBorder.LOWERED)));
		GridBagConstraints gbcCtrlRefScroll = new GridBagConstraints();
		gbcCtrlRefScroll.weighty = 1.0;
		gbcCtrlRefScroll.weightx = 1.0;
		gbcCtrlRefScroll.fill = GridBagConstraints.BOTH;
		gbcCtrlRefScroll.gridy = 1;
		gbcCtrlRefScroll.gridx = 0;
		uplinkPnl.add(ctrlRefScroll, gbcCtrlRefScroll);

		cblCtrCardRef = new CheckBoxList();
		cblCtrCardRef.setMaxSelected(max_ref_sel);
		ctrlRefScroll.setViewportView(cblCtrCardRef);

		JPanel ponPnl = new JPanel();
		GridBagLayout ponLayout = new GridBagLayout();
		ponLayout.rowHeights = new int[] { 0, 7 };
		ponPnl.setLayout(ponLayout);
		tbpDevs.addTab(picker.getString("ui.lbl.poncard"), null, ponPnl, null);

		JScrollPane ponIfScroll = new JScrollPane();
		ponIfScroll.setBorder(new CompoundBorder(new TitledBorder(null,
				picker.getString("ui.lbl.ponport"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null),
				new EtchedBorder(EtchedBorder.LOWERED)));
		GridBagConstraints gbcPonIfScroll = new GridBagConstraints();
		gbcPonIfScroll.weighty = 0.6;
		gbcPonIfScroll.fill = GridBagConstraints.BOTH;
		gbcPonIfScroll.weightx = 1.0;
		gbcPonIfScroll.gridy = 0;
		gbcPonIfScroll.gridx = 0;
		ponPnl.add(ponIfScroll, gbcPonIfScroll);

		// A DefaultListModel is required because setDevice and both start methods cast this model
		// to DefaultListModel.
		cblPonIf = new CheckBoxList(new DefaultListModel());
		cblPonIf.setMaxSelected(max_dev_sel);
		ponIfScroll.setViewportView(cblPonIf);

		JScrollPane ponRefScroll = new JScrollPane();
		ponRefScroll.setBorder(new CompoundBorder(new TitledBorder(null,
				picker.getString("ui.lbl.monitorobj"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null),
				new EtchedBorder(EtchedBorder.LOWERED)));
		GridBagConstraints gbcPonRefScroll = new GridBagConstraints();
		gbcPonRefScroll.weightx = 1.0;
		gbcPonRefScroll.weighty = 1.0;
		gbcPonRefScroll.fill = GridBagConstraints.BOTH;
		gbcPonRefScroll.gridy = 1;
		gbcPonRefScroll.gridx = 0;
		ponPnl.add(ponRefScroll, gbcPonRefScroll);

		cblPonMoObjs = new CheckBoxList();
		cblPonMoObjs.setMaxSelected(max_ref_sel);
		ponRefScroll.setViewportView(cblPonMoObjs);

		JPanel onuPnl = new JPanel();
		GridBagLayout onuLayout = new GridBagLayout();
		onuLayout.rowHeights = new int[] { 0, 7 };
		onuLayout.columnWidths = new int[] { 0, 7 };
		onuPnl.setLayout(onuLayout);
		tbpDevs.addTab("ONU", null, onuPnl, null);

		JLabel lblPonPort = new JLabel();
		lblPonPort.setText(picker.getString("ui.lbl.ponport"));
		GridBagConstraints gbcPonPortLbl = new GridBagConstraints();
		gbcPonPortLbl.fill = GridBagConstraints.HORIZONTAL;
		gbcPonPortLbl.gridy = 0;
		gbcPonPortLbl.gridx = 0;
		onuPnl.add(lblPonPort, gbcPonPortLbl);

		cmbPonif = new JComboBox();
		cmbPonif.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Reads devNode into a local so the whole handler works on one device.
				BasicDeviceTreeNode node = devNode;
				if (null == node)
					return;

				// Copies the current device settings into the shared target, because this handler
				// can run before any start method has done so; the SNMP version stays as set in
				// initMonitorCtrl.
				target.setAuthProtocol(20);
				target.setLoadFromCompiledMibs(true);
				target.setMibOperations(MibsLoader.getMibs());
				target.setTimeout(node.getNodeInfo().getGetTimeout());
				target.setTargetHost(node.getNodeInfo().getIp());
				target.setCommunity(node.getNodeInfo().getReadComm());
				target.setWriteCommunity(node.getNodeInfo().getWriteComm());
				// The selection is null after setDevice empties the combo, and then the ONU list
				// is left untouched.
				PonIfNode nd = (PonIfNode) cmbPonif.getSelectedItem();
				if (null == nd)
					return;
				// Cleared first so the list holds only ports of the interface now selected.
				DefaultListModel md = (DefaultListModel) cblOnuIf.getModel();
				md.clear();
				// Each child of the selected interface node is treated as an ONU and costs two
				// SNMP gets, one for online status and one for port count.
				for (int i = 0; i < nd.ifnd.getChildCount(); i++) {
					BasicDeviceTreeNode onu = (BasicDeviceTreeNode) nd.ifnd
							.getChildAt(i);
					// Both values start at 0, so a failed or empty get leaves this ONU out of the
					// list.
					int uniPorts = 0;
					int onlineStatus = 0;
					// The OID is the column OID followed by slot, PON interface and ONU index,
					// where the slot is the card node's index minus one; card index 3, interface 2
					// and ONU 5 give the column OID plus ".2.2.5".
					String onlineStatusOid = getTableNodeOID(
							((BasicDeviceTreeNode) nd.ifnd.getParent()).getIndex() - 1,	//slot
							nd.ifnd.getIndex(),	//pon
							onu.getIndex(),
							mibopt.getMibNode("onuOnLineStatus"));
					target.setObjectID(onlineStatusOid);
					SnmpVar var = target.snmpGetVariable();
					// A value is used only when the get returned one and the target reports error
					// code 0; otherwise the default 0 stays.
					if (null != var && var.toValue() != null
							&& target.getErrorCode() == 0)
						onlineStatus = (Integer) var.toValue();
					// Cleared so a null from the second get cannot leave the first result in
					// place.
					var = null;
					String supportUniPortsOid = getTableNodeOID(
							((BasicDeviceTreeNode) nd.ifnd.getParent()).getIndex() - 1,
							nd.ifnd.getIndex(),
							onu.getIndex(),
							mibopt.getMibNode("supportUniPorts"));
					target.setObjectID(supportUniPortsOid);
					var = target.snmpGetVariable();
					if (null != var && var.toValue() != null
							&& target.getErrorCode() == 0)
						uniPorts = (Integer) var.toValue();

					// Only ONUs whose status reads 1 are listed, with one entry per UNI port
					// numbered from 1: an ONU reporting 4 ports adds ports 1 to 4, while any other
					// status adds nothing.
					if (onlineStatus == 1)
						for (int j = 1; j <= uniPorts; j++)
							md.addElement(new OnuIfNode(onu, j));
				}
			}

		});
		GridBagConstraints gbcPonifCmb = new GridBagConstraints();
		gbcPonifCmb.fill = GridBagConstraints.HORIZONTAL;
		gbcPonifCmb.weightx = 1.0;
		gbcPonifCmb.insets = new Insets(2, 2, 2, 2);
		gbcPonifCmb.gridy = 0;
		gbcPonifCmb.gridx = 1;
		onuPnl.add(cmbPonif, gbcPonifCmb);

		JScrollPane onuIfScroll = new JScrollPane();
		onuIfScroll.setBorder(new CompoundBorder(new TitledBorder(null,
				picker.getString("ui.lbl.onuport"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null),
				new EtchedBorder(EtchedBorder.LOWERED)));
		GridBagConstraints gbcOnuIfScroll = new GridBagConstraints();
		gbcOnuIfScroll.weighty = 1.0;
		gbcOnuIfScroll.weightx = 1.0;
		gbcOnuIfScroll.gridwidth = 2;
		gbcOnuIfScroll.fill = GridBagConstraints.BOTH;
		gbcOnuIfScroll.gridy = 1;
		gbcOnuIfScroll.gridx = 0;
		onuPnl.add(onuIfScroll, gbcOnuIfScroll);

		// Uses a DefaultListModel because the combo handler and both start methods cast this model
		// to that type.
		cblOnuIf = new CheckBoxList(new DefaultListModel());
		cblOnuIf.setMaxSelected(max_dev_sel);
		onuIfScroll.setViewportView(cblOnuIf);

		JScrollPane onuRefScroll = new JScrollPane();
		onuRefScroll.setBorder(new CompoundBorder(new TitledBorder(null,
				picker.getString("ui.lbl.monitorobj"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null),
				new EtchedBorder(EtchedBorder.LOWERED)));
		GridBagConstraints gbcOnuRefScroll = new GridBagConstraints();
		gbcOnuRefScroll.fill = GridBagConstraints.BOTH;
		gbcOnuRefScroll.gridwidth = 2;
		gbcOnuRefScroll.weightx = 1.0;
		gbcOnuRefScroll.weighty = 1.0;
		gbcOnuRefScroll.gridy = 2;
		gbcOnuRefScroll.gridx = 0;
		onuPnl.add(onuRefScroll, gbcOnuRefScroll);

		cblOnuMoObjs = new CheckBoxList();
		cblOnuMoObjs.setMaxSelected(max_ref_sel);
		onuRefScroll.setViewportView(cblOnuMoObjs);

		// Tab 0 holds the real-time controls and tab 1 the history controls; the selected index
		// also decides which counter models are shown.
		tbpRorH = new JTabbedPane();
		GridBagConstraints gbcRorH = new GridBagConstraints();
		gbcRorH.gridwidth = 2;
		gbcRorH.gridy = 2;
		gbcRorH.gridx = 0;
		monitorPnl.add(tbpRorH, gbcRorH);
		// Adding the first tab fires this listener while init is still running, before
		// initMibRefModel is called there; initMibRefs builds the models on demand for that
		// reason.
		tbpRorH.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				initMibRefs();
			}

		});
		// Keeps room for the interval, duration and button rows when the side panel is squeezed.
		tbpRorH.setMinimumSize(new Dimension(200, 120));

		JPanel rtPnl = new JPanel();
		GridBagLayout rtLayout = new GridBagLayout();
		rtLayout.rowHeights = new int[] { 0, 7 };
		rtLayout.columnWidths = new int[] { 0, 7 };
		rtPnl.setLayout(rtLayout);
		tbpRorH.addTab(picker.getString("ui.title.realtime"), null, rtPnl, null);

		JLabel lblInterval = new JLabel();
		lblInterval.setText(picker.getString("ui.lbl.mointerval"));
		GridBagConstraints gbcIntervalLbl = new GridBagConstraints();
		gbcIntervalLbl.fill = GridBagConstraints.HORIZONTAL;
		gbcIntervalLbl.gridx = 0;
		gbcIntervalLbl.gridy = 0;
		gbcIntervalLbl.insets = new Insets(2, 2, 2, 2);
		rtPnl.add(lblInterval, gbcIntervalLbl);

		spiInterval = new JSpinner();
		// Interval model starts at 5 with a minimum of 5 and no maximum.
		final SpinnerNumberModel intervalModel = new SpinnerNumberModel();
		spiInterval.setModel(intervalModel);
		intervalModel.setValue(new Integer(5));
		intervalModel.setMaximum(null);
		intervalModel.setMinimum(new Integer(5));
		intervalModel.setStepSize(new Integer(1));
		// Every change is pushed straight to the real-time controller, including while a run is
		// active.
		intervalModel.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				rtMonitor.setInterval((Integer) intervalModel.getValue());
			}

		});
		GridBagConstraints gbcInterval = new GridBagConstraints();
		gbcInterval.insets = new Insets(2, 2, 2, 2);
		gbcInterval.weightx = 1.0;
		gbcInterval.fill = GridBagConstraints.HORIZONTAL;
		gbcInterval.gridy = 0;
		gbcInterval.gridx = 1;
		rtPnl.add(spiInterval, gbcInterval);

		JLabel lblDuration = new JLabel();
		lblDuration.setText(picker.getString("ui.lbl.moduration"));
		GridBagConstraints gbcDurationLbl = new GridBagConstraints();
		gbcDurationLbl.insets = new Insets(2, 2, 2, 2);
		gbcDurationLbl.fill = GridBagConstraints.HORIZONTAL;
		gbcDurationLbl.gridy = 1;
		gbcDurationLbl.gridx = 0;
		rtPnl.add(lblDuration, gbcDurationLbl);

		spiDuration = new JSpinner();
		// Duration model starts at 10 and stays between 1 and 2880.
		final SpinnerNumberModel durationModel = new SpinnerNumberModel();
		durationModel.setValue(new Integer(10));
		durationModel.setStepSize(new Integer(1));
		durationModel.setMaximum(new Integer(2880));
		durationModel.setMinimum(new Integer(1));
		// Every change is pushed straight to the real-time controller; startRT also copies both
		// spinner values before a run.
		durationModel.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				rtMonitor.setDuration((Integer) durationModel.getValue());
			}

		});
		// The model is attached after its value and listener are set, so setting the starting
		// value is not reported to the controller.
		spiDuration.setModel(durationModel);
		GridBagConstraints gbcDuration = new GridBagConstraints();
		gbcDuration.insets = new Insets(2, 2, 2, 2);
		gbcDuration.fill = GridBagConstraints.HORIZONTAL;
		gbcDuration.gridy = 1;
		gbcDuration.gridx = 1;
		rtPnl.add(spiDuration, gbcDuration);

		pnlRTBtn = new JPanel();
		GridBagLayout rtBtnLayout = new GridBagLayout();
		rtBtnLayout.columnWidths = new int[] { 0, 7, 7 };
		pnlRTBtn.setLayout(rtBtnLayout);

		GridBagConstraints gbcRTBtns = new GridBagConstraints();
		gbcRTBtns.fill = GridBagConstraints.BOTH;
		gbcRTBtns.weighty = 1.0;
		gbcRTBtns.weightx = 1.0;
		gbcRTBtns.gridwidth = 2;
		gbcRTBtns.gridy = 2;
		gbcRTBtns.gridx = 0;
		rtPnl.add(pnlRTBtn, gbcRTBtns);

		btnStartRT = new JButton();
		btnStartRT.setActionCommand(START_RT_MO);
		btnStartRT.addActionListener(this);
		GridBagConstraints gbcStartRT = new GridBagConstraints();
		gbcStartRT.insets = new Insets(2, 2, 2, 2);
		gbcStartRT.gridy = 0;
		gbcStartRT.gridx = 0;
		pnlRTBtn.add(btnStartRT, gbcStartRT);
		btnStartRT.setText(picker.getString("ui.btn.start"));

		JButton btnStopRT = new JButton();
		btnStopRT.setActionCommand(STOP_RT_MO);
		btnStopRT.addActionListener(this);
		GridBagConstraints gbcStopRT = new GridBagConstraints();
		gbcStopRT.insets = new Insets(2, 2, 2, 2);
		gbcStopRT.gridy = 0;
		gbcStopRT.gridx = 1;
		pnlRTBtn.add(btnStopRT, gbcStopRT);
		btnStopRT.setText(picker.getString("ui.btn.stop"));

		JButton btnSaveRT = new JButton();
		btnSaveRT.setText(picker.getString("ui.btn.save"));
		btnSaveRT.setActionCommand(SAVE_RT_MO);
		btnSaveRT.addActionListener(this);
		GridBagConstraints gbcSaveRT = new GridBagConstraints();
		gbcSaveRT.insets = new Insets(2, 2, 2, 2);
		gbcSaveRT.gridy = 0;
		gbcSaveRT.gridx = 2;
		pnlRTBtn.add(btnSaveRT, gbcSaveRT);

		JPanel hsTimePnl = new JPanel();
		GridBagLayout hsTimeLayout = new GridBagLayout();
		hsTimeLayout.rowHeights = new int[] { 0, 7, 7 };
		hsTimeLayout.columnWidths = new int[] { 0, 7 };
		hsTimePnl.setLayout(hsTimeLayout);

		JLabel lblStart = new JLabel();
		lblStart.setText(picker.getString("ui.label.starttm"));
		GridBagConstraints gbcStartLbl = new GridBagConstraints();
		gbcStartLbl.fill = GridBagConstraints.HORIZONTAL;
		gbcStartLbl.gridx = 0;
		gbcStartLbl.gridy = 0;
		gbcStartLbl.insets = new Insets(2, 2, 2, 2);
		hsTimePnl.add(lblStart, gbcStartLbl);

		dtcBeg = new DateChooser();
		GridBagConstraints gbcBeg = new GridBagConstraints();
		gbcBeg.insets = new Insets(2, 2, 2, 2);
		gbcBeg.anchor = GridBagConstraints.WEST;
		gbcBeg.weightx = 1.0;
		gbcBeg.gridy = 0;
		gbcBeg.gridx = 1;
		hsTimePnl.add(dtcBeg, gbcBeg);

		JLabel lblEnd = new JLabel();
		lblEnd.setText(picker.getString("ui.label.endtm"));
		GridBagConstraints gbcEndLbl = new GridBagConstraints();
		gbcEndLbl.fill = GridBagConstraints.HORIZONTAL;
		gbcEndLbl.gridy = 1;
		gbcEndLbl.gridx = 0;
		gbcEndLbl.insets = new Insets(2, 2, 2, 2);
		hsTimePnl.add(lblEnd, gbcEndLbl);

		dtcEnd = new DateChooser();
		GridBagConstraints gbcEnd = new GridBagConstraints();
		gbcEnd.insets = new Insets(2, 2, 2, 2);
		gbcEnd.anchor = GridBagConstraints.WEST;
		gbcEnd.gridy = 1;
		gbcEnd.gridx = 1;
		hsTimePnl.add(dtcEnd, gbcEnd);

		pnlHSBtn = new JPanel();
		GridBagLayout hsBtnLayout = new GridBagLayout();
		hsBtnLayout.columnWidths = new int[] { 0, 0, 7 };
		pnlHSBtn.setLayout(hsBtnLayout);

		GridBagConstraints gbcHSBtns = new GridBagConstraints();
		gbcHSBtns.gridwidth = 2;
		gbcHSBtns.weighty = 1.0;
		gbcHSBtns.weightx = 1.0;
		gbcHSBtns.insets = new Insets(2, 2, 2, 2);
		gbcHSBtns.fill = GridBagConstraints.BOTH;
		gbcHSBtns.gridy = 2;
		gbcHSBtns.gridx = 0;
		hsTimePnl.add(pnlHSBtn, gbcHSBtns);

		btnQueryHS = new JButton();
		btnQueryHS.setActionCommand(START_HS_MO);
		btnQueryHS.addActionListener(this);
		GridBagConstraints gbcQuery = new GridBagConstraints();
		gbcQuery.gridy = 0;
		gbcQuery.gridx = 0;
		gbcQuery.insets = new Insets(2, 2, 2, 2);
		pnlHSBtn.add(btnQueryHS, gbcQuery);
		btnQueryHS.setText(picker.getString("ui.btn.query"));

		JButton btnStopHS = new JButton();
		btnStopHS.setActionCommand(STOP_HS_MO);
		btnStopHS.addActionListener(this);
		// The history stop button is hidden; a history query is only stopped through stop().
		btnStopHS.setVisible(false);
		GridBagConstraints gbcStopHS = new GridBagConstraints();
		gbcStopHS.gridy = 0;
		gbcStopHS.gridx = 1;
		gbcStopHS.insets = new Insets(2, 2, 2, 2);
		pnlHSBtn.add(btnStopHS, gbcStopHS);
		btnStopHS.setText(picker.getString("ui.btn.stop"));

		JButton btnSaveHS = new JButton();
		btnSaveHS.setActionCommand(SAVE_HS_MO);
		btnSaveHS.addActionListener(this);
		btnSaveHS.setText(picker.getString("ui.btn.save"));
		GridBagConstraints gbcSaveHS = new GridBagConstraints();
		gbcSaveHS.insets = new Insets(2, 2, 2, 2);
		gbcSaveHS.gridy = 0;
		gbcSaveHS.gridx = 2;
		pnlHSBtn.add(btnSaveHS, gbcSaveHS);
		tbpRorH.addTab(picker.getString("ui.label.histperformance"), null, hsTimePnl, null);

		JPanel treePnl = new JPanel();
		GridBagLayout treeLayout = new GridBagLayout();
		treeLayout.rowHeights = new int[] { 0, 7 };
		treePnl.setLayout(treeLayout);

		JScrollPane treeScroll = new JScrollPane();
		GridBagConstraints gbcTree = new GridBagConstraints();
		gbcTree.gridwidth = 2;
		gbcTree.fill = GridBagConstraints.BOTH;
		gbcTree.weighty = 1.0;
		gbcTree.weightx = 1.0;
		gbcTree.insets = new Insets(2, 2, 2, 2);
		gbcTree.gridy = 0;
		gbcTree.gridx = 0;
		treePnl.add(treeScroll, gbcTree);

		// The tree shows the monitor items configured on the device; setDevice gives its model the
		// selected OLT, and queryMoItems refills it.
		tree = new JTree();
		tree.setModel(new MonitorTreeModel());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// Three clicks are needed to toggle a node, so double clicks do not expand or collapse it.
		tree.setToggleClickCount(3);
		tree.setCellRenderer(new MonitorTreeCellRenderer());
		treeScroll.setViewportView(tree);

		btnRefresh = new JButton();
		btnRefresh.setActionCommand(REF_MO_ITEMS);
		btnRefresh.addActionListener(this);
		btnRefresh.setText(picker.getString("ui.btn.refresh"));
		GridBagConstraints gbcRefresh = new GridBagConstraints();
		gbcRefresh.weightx = 1.0;
		gbcRefresh.gridy = 1;
		gbcRefresh.gridx = 0;
		treePnl.add(btnRefresh, gbcRefresh);

		btnClear = new JButton();
		btnClear.setActionCommand(CLR_MO_ITEMS);
		btnClear.addActionListener(this);
		btnClear.setText(picker.getString("ui.btn.clear"));
		GridBagConstraints gbcClear = new GridBagConstraints();
		gbcClear.weightx = 1.0;
		gbcClear.gridy = 1;
		gbcClear.gridx = 1;
		treePnl.add(btnClear, gbcClear);
		tabbedPane.addTab(picker.getString("ui.lbl.monitorobj"), null, treePnl, null);

		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		add(pnlCenter, BorderLayout.CENTER);

		// The chart starts with one empty series so the plot and axes exist before any run.
		chart = createChart("", createDataset("", Second.class));
		ChartPanel chartPane = new ChartPanel(chart);
		// The popup menu and zooming are switched off; mouse drags are used to pan the history
		// time axis.
		chartPane.setPopupMenu(null);
		chartPane.setMouseZoomable(false);
		chartPane.setRangeZoomable(false);
		chartPane.setAutoscrolls(true);

		// Pans the domain axis while the mouse is dragged.
		chartPane.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				XYPlot xyplot = (XYPlot) chart.getPlot();
				DateAxis dx = (DateAxis) xyplot.getDomainAxis();
				// Panning happens only when auto range is off, which addChartHS sets for history;
				// the real-time view keeps following the newest data.
				if (!dx.isAutoRange()) {
					// Each pixel moved shifts the range by 9,000 ms; dragging 10 pixels to the
					// left gives dif 10 and moves the view 90,000 ms later.
					int dif = mousePos - e.getX();
					Range range = dx.getRange();
					dx.setRange(Range.shift(range, dif * 15 * 60 * 10));
					// Storing the new position makes each event shift only by the distance moved
					// since the previous event.
					mousePos = e.getX();
				}
			}
		});

		chartPane.addMouseListener(new MouseAdapter() {
			// Records where a drag starts, so the first drag event measures from the press point.
			public void mousePressed(MouseEvent e) {
				mousePos = e.getX();
			}
		});
		// The table shows Charts rows by default and is switched to a DetailTableMode while a
		// detail is open.
		tbl = new JTable(charts);
		tbl.setDefaultRenderer(Object.class, new CountTableCellRenderer());
		tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbl.setRowSelectionAllowed(true);
		// Plots the selected row's series on the shared chart.
		tbl.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Ignored while a detail table is shown, since detail rows do not map to
						// Charts rows.
						if (tbl.getModel() != charts)
							return;
						int row = tbl.getSelectedRow();
						if (row == -1)
							return;
						// Row-to-dataset mapping is described in Charts.getDataset; a null dataset
						// leaves the plot as it was.
						XYDataset ds = charts.getDataset(row);
						if (null != ds) {
							XYPlot xyplot = (XYPlot) chart.getPlot();
							xyplot.setDataset(ds);
							ValueAxis valueaxis = xyplot.getRangeAxis();
							// The range axis label is the value label followed by the row's unit
							// in parentheses.
							valueaxis.setLabel(picker
									.getString("ui.label.value")
									+ charts.getUnit(row));
						}
						chartPane.repaint();
					}
				});
		// In history mode a left click on a detail-link cell opens that link's per-sample table.
		tbl.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Does nothing in real-time mode or while a detail table is already shown.
				if (!charts.isHistory() || tbl.getModel() != charts)
					return;

				// Only the left button opens a detail; only column 3 in history mode holds
				// DetailLink values.
				if (e.getButton() == MouseEvent.BUTTON1) {
					int row = tbl.rowAtPoint(e.getPoint());
					int col = tbl.columnAtPoint(e.getPoint());
					Object val = charts.getValueAt(row, col);
					if (val instanceof DetailLink)
						leadToDetail((DetailLink) val);
				}
			}

		});

		// Shows a hand cursor over the detail-link column so it reads as a link.
		tbl.addMouseMotionListener(new MouseMotionAdapter() {

			Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
			Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

			public void mouseMoved(MouseEvent e) {
				// In real-time mode no column is a link, so the cursor is always the default.
				if (!charts.isHistory()) {
					tbl.setCursor(defaultCursor);
					return;
				}

				int row = tbl.rowAtPoint(e.getPoint());
				int col = tbl.columnAtPoint(e.getPoint());
				// Column 3 of any real row shows the hand cursor; rowAtPoint returns -1 below the
				// last row.
				if (col == 3 && row >= 0)
					tbl.setCursor(handCursor);
				else
					tbl.setCursor(defaultCursor);
			}
		});

		JScrollPane chartTblScroll = new JScrollPane();
		chartTblScroll.setViewportView(tbl);
		// Fixes the table area at 250 pixels high so the chart takes the remaining height.
		chartTblScroll.setPreferredSize(new Dimension(20, 250));
		chartTblScroll.setMinimumSize(new Dimension(20, 250));
		pnlCenter.add(chartPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		// The navigator sits between chart and table and is hidden until a detail is opened.
		pnlCenter.add(navigator, new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		chartTblScroll.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(picker.getString("")),
				BorderFactory.createEtchedBorder()));
		pnlCenter.add(chartTblScroll, new GridBagConstraints(0, 2, 1, 1, 1.0,
				0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		// Fills the counter lists for the tab that is selected once init finishes.
		initChassisCmb();
		initMibRefModel();
		initMibRefs();
	}

	/**
	 * Wraps one empty TimeSeries, named after the counter, in a collection; Charts later finds the
	 * series again by that same name.
	 */
	private XYDataset createDataset(String name, Class period) {
		TimeSeries timeseries = new TimeSeries(name, period);
		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
		timeseriescollection.addSeries(timeseries);
		return timeseriescollection;
	}

	/**
	 * Builds the time-series chart with legend and tooltips on and URLs off, and styles it for the
	 * real-time view.
	 */
	private JFreeChart createChart(String title, XYDataset dataset) {
		JFreeChart jfreechart = ChartFactory.createTimeSeriesChart(title,
				picker.getString("ui.label.time"), picker
						.getString("ui.label.value"), dataset, true, true,
				false);

		final XYPlot xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setOrientation(PlotOrientation.VERTICAL);
		xyplot.setBackgroundPaint(Color.black);
		xyplot.setDomainGridlinePaint(Color.green);
		xyplot.setRangeGridlinePaint(Color.green);
		xyplot
				.setAxisOffset(new RectangleInsets(0.1, 0.1, 0.1,
						0.1));
		// Gives the range axis a fixed 15-pixel width so the plot does not shift as value labels
		// grow.
		xyplot.getRangeAxis().setFixedDimension(15D);
		ValueAxis valueaxis = xyplot.getDomainAxis();
		valueaxis.setAutoRange(true);
		// While auto range is on, the time axis shows only the last 60,000 ms, so the real-time
		// chart scrolls with a one-minute window.
		valueaxis.setFixedAutoRange(60000D);
		valueaxis.setUpperMargin(0D);
		valueaxis.setLowerMargin(0D);
		valueaxis.setAutoTickUnitSelection(true);
		valueaxis.setAutoRangeMinimumSize(2D);

		// The red colour set on the default renderer does not last: the StandardXYItemRenderer
		// installed below draws series 0 in green.
		XYItemRenderer xyitemrenderer = xyplot.getRenderer();
		xyitemrenderer.setSeriesPaint(0, linecolors[0]);
		jfreechart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white,
				0.0F, 1000F, Color.blue));
		// Real-time ticks every 5 seconds, labelled hours:minutes:seconds and drawn vertically so
		// they do not overlap.
		SimpleDateFormat frm = new SimpleDateFormat("HH:mm:ss");
		DateTickUnit tu = new DateTickUnit(DateTickUnit.SECOND, 5, frm);
		DateAxis dx = (DateAxis) xyplot.getDomainAxis();
		dx.setTickUnit(tu);
		dx.setVerticalTickLabels(true);
		dx.setTickMarkPosition(DateTickMarkPosition.START);

		StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
		standardxyitemrenderer.setSeriesPaint(0, Color.GREEN);
		xyplot.setRenderer(0, standardxyitemrenderer);
		return jfreechart;
	}

	/**
	 * Passes the shared topology model a filter that accepts only OltTreeNode objects.
	 */
	private void initChassisCmb() {
		TopTreeModel.instance().filterNodes(new Filter() {

			public boolean accept(Object obj) {
				return obj instanceof OltTreeNode;
			}

		});
	}

	/**
	 * Builds fixed real-time and history counter lists for each device kind from each monitor
	 * class's full list of counter names.
	 */
	private void initMibRefModel() {
		ctrRefMd = new MibRefListModel(CtrlCardMonitorObj.getAllRefNames());
		hisctrRefMd = new MibRefListModel(
				HisCtrlCardMonitorObj.getAllRefNames());
		ponRefMd = new MibRefListModel(PonMonitorObj.getAllRefNames());
		hisPonRefMd = new MibRefListModel(HisPonMonitorObj.getAllRefNames());
		onuRefMd = new MibRefListModel(OnuMonitorObj.getAllRefNames());
		hisOnuRefMd = new MibRefListModel(HisOnuMonitorObj.getAllRefNames());
	}

	/**
	 * Shows the real-time counter lists when tab 0 is selected and the history lists otherwise.
	 */
	private void initMibRefs() {

		// The tab listener can call this before init reaches initMibRefModel, so the models are
		// built here on first use.
		if (null == ctrRefMd)
			initMibRefModel();

		if (tbpRorH.getSelectedIndex() == 0) {
			cblCtrCardRef.setModel(ctrRefMd);
			cblPonMoObjs.setModel(ponRefMd);
			cblOnuMoObjs.setModel(onuRefMd);
		} else {
			cblCtrCardRef.setModel(hisctrRefMd);
			cblPonMoObjs.setModel(hisPonRefMd);
			cblOnuMoObjs.setModel(hisOnuRefMd);
		}
	}

	/**
	 * Runs inside init before the buttons exist; the listeners touch the buttons only when a
	 * controller event arrives later.
	 */
	private void initMonitorCtrl() {
		rtMonitor = new MonitorCtrl();
		// Charts hears every sample added to or removed from the real-time data model.
		rtMonitor.getModel().addListener(charts);
		// Locks start and clear for the length of a real-time run.
		rtMonitor.addListener(new IMonitorCtrlListener() {

			public void monitorStartted(MonitorCtrlEvent e) {
				btnStartRT.setEnabled(false);
				btnClear.setEnabled(false);
			}

			public void monitorStopped(MonitorCtrlEvent e) {
				btnStartRT.setEnabled(true);
				btnClear.setEnabled(true);
			}

		});

		hisMonitor = new HisMonitorCtrl();
		hisMonitor.getModel().addListener(charts);
		// During a history query the real-time tab is disabled and the query button locked, which
		// is also the state stop() tests.
		hisMonitor.addListener(new IMonitorCtrlListener() {

			public void monitorStartted(MonitorCtrlEvent e) {
				tbpRorH.setEnabledAt(0, false);
				btnQueryHS.setEnabled(false);
			}

			public void monitorStopped(MonitorCtrlEvent e) {
				tbpRorH.setEnabledAt(0, true);
				btnQueryHS.setEnabled(true);
			}

		});

		// Settings shared by all runs; host, timeout and communities are filled later from the
		// selected device.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
	}

	/**
	 * Dispatches by comparing the command with the constants that init gave each button.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == START_RT_MO) {
			startRT();
		} else if (e.getActionCommand() == STOP_RT_MO) {
			stopRT();
		} else if (e.getActionCommand() == SAVE_RT_MO) {
			saveRT();
		} else if (e.getActionCommand() == START_HS_MO) {
			startHS();
		} else if (e.getActionCommand() == STOP_HS_MO) {
			stopHS();
		} else if (e.getActionCommand() == SAVE_HS_MO) {
			saveHS();
		} else if (e.getActionCommand() == REF_MO_ITEMS) {
			queryMoItems();
		} else if (e.getActionCommand() == CLR_MO_ITEMS) {
			clearMoItems();
		}
	}

	/**
	 * Writes "3" to the monitorOperator scalar through a separate target built from the device,
	 * and clears every status in the tree only if the device reports no error.
	 */
	private void clearMoItems() {
		BasicDeviceTreeNode node = devNode;
		if (null == node)
			return;

		SnmpTarget target = new SnmpTarget();
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setTimeout(node.getNodeInfo().getGetTimeout());
		target.setTargetHost(node.getNodeInfo().getIp());
		target.setCommunity(node.getNodeInfo().getReadComm());
		target.setWriteCommunity(node.getNodeInfo().getWriteComm());

		// The ".0" suffix addresses the scalar's single instance.
		String oid = MibsLoader.getMibOid("monitorOperator",
				"WT-PERFORMANCE-MIB")
				+ ".0";
		target.setObjectID(oid);
		try {
			target.snmpSet("3");
			// On a nonzero error code, or a DataException that is caught and ignored, the tree is
			// left unchanged.
			if (target.getErrorCode() == 0) {
				MonitorTreeModel md = (MonitorTreeModel) tree.getModel();
				md.clearAllStatus((MonitorTreeNode) md.getRoot());
			}
		} catch (DataException e) {
		}
	}

	private void queryMoItems() {
		// Final so the background thread reads the device chosen when the refresh started.
		final BasicDeviceTreeNode node = devNode;
		if (null == node)
			return;

		btnRefresh.setEnabled(false);
		// The SNMP walks run off the event thread so the panel stays responsive. The tree model
		// and buttons are updated on the event thread once the walks finish.
		Thread th = new Thread(new Runnable() {
			public void run() {
				SnmpTarget target = new SnmpTarget();
				target = new SnmpTarget();
				target.setSnmpVersion(1);
				target.setAuthProtocol(20);
				target.setLoadFromCompiledMibs(true);
				target.setMibOperations(MibsLoader.getMibs());
				target.setTimeout(node.getNodeInfo().getGetTimeout());
				target.setTargetHost(node.getNodeInfo().getIp());
				target.setCommunity(node.getNodeInfo().getReadComm());
				target.setWriteCommunity(node.getNodeInfo().getWriteComm());

				// One slot each for the uplink, OLT and ONU UNI monitor tables; a slot stays null
				// when its walk fails or returns nothing.
				final SnmpVarBind[][] found = new SnmpVarBind[3][];
				try {
					String oid = MibsLoader.getMibOid("swSniMonitorMap",
							"WT-PERFORMANCE-MIB");

					target.setObjectID(oid);
					// Each walk returns one array of bindings per row; only the first binding of
					// each row is kept.
					SnmpVarBind[][] binds = target.snmpGetAllVariableBindings();
					if (target.getErrorCode() == 0 && null != binds) {
						SnmpVarBind[] bs = new SnmpVarBind[binds.length];
						int i = 0;
						for (SnmpVarBind[] bindarr : binds)
							bs[i++] = bindarr[0];

						found[0] = bs;
					}

					oid = MibsLoader.getMibOid("oltMonitorMap",
							"WT-PERFORMANCE-MIB");
					target.setObjectID(oid);
					binds = target.snmpGetAllVariableBindings();
					if (target.getErrorCode() == 0 && null != binds) {
						SnmpVarBind[] bs = new SnmpVarBind[binds.length];
						int i = 0;
						for (SnmpVarBind[] bindarr : binds)
							bs[i++] = bindarr[0];

						found[1] = bs;
					}

					oid = MibsLoader.getMibOid("onuUniMonitorMap",
							"WT-PERFORMANCE-MIB");
					target.setObjectID(oid);
					binds = target.snmpGetAllVariableBindings();
					if (target.getErrorCode() == 0 && null != binds) {
						SnmpVarBind[] bs = new SnmpVarBind[binds.length];
						int i = 0;
						for (SnmpVarBind[] bindarr : binds)
							bs[i++] = bindarr[0];
						found[2] = bs;
					}
				} catch (Exception e) {
					System.out.print(e);
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							MonitorTreeModel md = (MonitorTreeModel) tree.getModel();
							// Statuses are cleared and all items removed before the new tables are
							// applied, so a null slot leaves that section empty.
							md.clearAllStatus((MonitorTreeNode) md.getRoot());
							md.removeAll();
							if (null != found[0])
								md.setMgrCardMonitors(found[0]);
							if (null != found[1])
								md.setPonMonitors(found[1]);
							if (null != found[2])
								md.setOnuMonitors(found[2]);
							md.updateAllStatus();
							// Expands the first visible row so the refreshed items are shown.
							tree.expandRow(0);
						} catch (Exception e) {
							System.out.print(e);
						}
						// Re-enabled even when the walks or the tree update failed.
						btnRefresh.setEnabled(true);
					}
				});
			}
		});
		th.start();
	}

	private void stopHS() {
		hisMonitor.stop();
	}

	/**
	 * Checks the date range, builds history monitor objects for the checked ports and counters,
	 * and asks the controller for the quarter-hour samples that fall between the two dates.
	 */
	private void startHS() {
		long beg = dtcBeg.getDate().getTime();
		long end = dtcEnd.getDate().getTime();
		long cur = System.currentTimeMillis();

		// The end date must not be earlier than the start date.
		if (end < beg) {
			MessageDialog.ErrorBox(this, picker.getString("error.begtimebig"));
			return;
		}

		// The end date must not be later than the current time.
		if (cur < end) {
			MessageDialog.ErrorBox(this, picker.getString("error.endtimebig"));
			return;
		}

		BasicDeviceTreeNode node = devNode;
		if (null == node)
			return;

		// Copies the device address, timeout and communities into the shared target before the
		// query.
		target.setTimeout(node.getNodeInfo().getGetTimeout());
		target.setTargetHost(node.getNodeInfo().getIp());
		target.setCommunity(node.getNodeInfo().getReadComm());
		target.setWriteCommunity(node.getNodeInfo().getWriteComm());

		// The first direction item gives 1 and the second gives 2.
		int dir = cmbDir.getSelectedIndex() + 1;
		switch (tbpDevs.getSelectedIndex()) {
		case 0:
			int[] idxs = cblCtrlIf.getSelectedIndices();
			if (idxs.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needport"));
				return;
			}

			int[] mos = cblCtrCardRef.getSelectedIndices();
			if (mos.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needmoobj"));
				return;
			}

			// The table, chart and history model are cleared only after both selections are
			// checked, so a rejected query keeps the previous results.
			charts.clear();
			hisMonitor.getModel().clear();
			for (int i = 0; i < idxs.length; i++) {
				// The uplink port number is the list position plus one, so the first row is port
				// 1.
				HisCtrlCardMonitorObj obj = new HisCtrlCardMonitorObj(
						idxs[i] + 1, dir);

				obj.setDevName(picker.getString("ui.lbl.ctrcard") + "."
						+ cblCtrlIf.getModel().getElementAt(idxs[i]));

				for (int mo : mos)
					obj.addMonitorObj(mo);

				hisMonitor.addMonitorObject(obj);
				// Sets the history time axis and adds this object's rows to the table.
				addChartHS(i, obj);
			}
			break;
		case 1:
			idxs = cblPonIf.getSelectedIndices();
			if (idxs.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needport"));
				return;
			}

			mos = cblPonMoObjs.getSelectedIndices();
			if (mos.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needmoobj"));
				return;
			}

			charts.clear();
			hisMonitor.getModel().clear();
			DefaultListModel md = (DefaultListModel) cblPonIf.getModel();
			for (int i = 0; i < idxs.length; i++) {
				PonIfNode pifnd = (PonIfNode) md.get(idxs[i]);
				BasicDeviceTreeNode ifnd = pifnd.ifnd;
				BasicDeviceTreeNode ponnd = (BasicDeviceTreeNode) ifnd
						.getParent();

				// The slot is the card node's index minus one and the PON number is the interface
				// node's index, as in the real-time branch.
				HisPonMonitorObj obj = new HisPonMonitorObj(ponnd.getNodeInfo()
						.getIndex() - 1, ifnd.getNodeInfo().getIndex(), dir);

				obj.setDevName(pifnd.toString());
				for (int mo : mos)
					obj.addMonitorObj(mo);

				hisMonitor.addMonitorObject(obj);
				addChartHS(i, obj);
			}
			break;
		case 2:
			idxs = cblOnuIf.getSelectedIndices();
			if (idxs.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needport"));
				return;
			}

			mos = cblOnuMoObjs.getSelectedIndices();
			if (mos.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needmoobj"));
				return;
			}

			charts.clear();
			hisMonitor.getModel().clear();
			// All checked ONU ports belong to the interface selected in the combo, so slot and PON
			// number are computed once before the loop.
			BasicDeviceTreeNode pifnd = ((PonIfNode) cmbPonif.getSelectedItem()).ifnd;
			BasicDeviceTreeNode ponnd = (BasicDeviceTreeNode) pifnd.getParent();
			int slot = ponnd.getNodeInfo().getIndex() - 1;
			int pif = pifnd.getNodeInfo().getIndex();
			for (int i = 0; i < idxs.length; i++) {
				DefaultListModel md1 = (DefaultListModel) cblOnuIf.getModel();
				OnuIfNode nd = (OnuIfNode) md1.get(idxs[i]);

				int onuid = nd.onund.getNodeInfo().getIndex();
				HisOnuMonitorObj obj = new HisOnuMonitorObj(slot, pif, onuid,
						nd.onuif, dir);
				obj.setDevName(nd.toString());
				for (int mo : mos)
					obj.addMonitorObj(mo);

				hisMonitor.addMonitorObject(obj);
				addChartHS(i, obj);
			}
			break;
		}

		// Column 2 reads from this model, and DetailTableMode reads it for the per-sample rows.
		charts.setMonitorMD(hisMonitor.getModel());
		charts.setHistory(true);
		tbl.setModel(charts);
		navigator.setVisible(false);
		// Selecting the first row fires the table selection listener, which plots that row's
		// series.
		if (charts.getRowCount() > 0)
			tbl.getSelectionModel().setSelectionInterval(0, 0);

		hisMonitor.setTarget(target);
		// One quarter hour is 900,000 ms; the two dates are turned into counts of quarters back
		// from now.
		long quarter = 1000 * 60 * 15;
		// The differences are divided as longs before ceil, so an end 40 minutes ago gives
		// 2,400,000 / 900,000 = 2, and a start 3 hours ago gives an endidx of 12.
		int begidx = (int) Math.ceil((cur - end) / quarter);
		// An end date equal to the current time would give 0, which is raised to 1.
		begidx = 0 == begidx ? 1 : begidx;
		int endidx = (int) Math.ceil((cur - beg) / quarter);
		// Asks the history controller for samples between the two quarter counts, measured back
		// from now.
		hisMonitor.query(begidx, endidx);
	}

	private void stopRT() {
		rtMonitor.stop();
	}

	/**
	 * Saves the history results to an Excel file chosen by the user, starting in the user's home
	 * folder.
	 */
	private void saveHS() {
		JFileChooser dialog = new JFileChooser(System.getProperty("user.home"));
		dialog.setDialogTitle(picker.getString("ui.title.saveas"));
		dialog.setDialogType(JFileChooser.SAVE_DIALOG);
		// Shows only .xls files and folders; the match ignores case.
		dialog.addChoosableFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return null != f
						&& (f.toString().toLowerCase().endsWith(".xls") || f
								.isDirectory());
			}

			public String getDescription() {
				return "Excel file";
			}
		});
		dialog.setSize(150, 200);
		if (dialog.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File selectFile = dialog.getSelectedFile();
		// ".xls" is appended when missing: "report" becomes "report.xls", while "Data.XLS" is kept
		// because the check uses a lower-case copy.
		if (!selectFile.toString().toLowerCase().endsWith(".xls")) {
			selectFile = new File(selectFile.toString() + ".xls");
		}
		hisMonitor.save(selectFile);
	}

	/**
	 * Same dialog and naming rules as saveHS, but the real-time controller writes the file.
	 */
	private void saveRT() {
		JFileChooser dialog = new JFileChooser(System.getProperty("user.home"));
		dialog.setDialogTitle(picker.getString("ui.title.saveas"));
		dialog.setDialogType(JFileChooser.SAVE_DIALOG);
		dialog.addChoosableFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return null != f
						&& (f.toString().toLowerCase().endsWith(".xls") || f
								.isDirectory());
			}

			public String getDescription() {
				return "Excel file";
			}
		});
		dialog.setSize(150, 200);
		if (dialog.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File selectFile = dialog.getSelectedFile();
		if (!selectFile.toString().toLowerCase().endsWith(".xls")) {
			selectFile = new File(selectFile.toString() + ".xls");
		}
		rtMonitor.save(selectFile);
	}

	/**
	 * Spinner values are copied first, so the run uses the values shown on screen even when the
	 * device is missing.
	 */
	private void startRT() {
		rtMonitor.setInterval((Integer) spiInterval.getValue());
		rtMonitor.setDuration((Integer) spiDuration.getValue());

		BasicDeviceTreeNode node = devNode;
		if (null == node)
			return;

		target.setTimeout(node.getNodeInfo().getGetTimeout());
		target.setTargetHost(node.getNodeInfo().getIp());
		target.setCommunity(node.getNodeInfo().getReadComm());
		target.setWriteCommunity(node.getNodeInfo().getWriteComm());

		// Cleared before the selections are checked, so a rejected start still leaves an empty
		// table and chart.
		charts.clear();
		rtMonitor.getModel().clear();
		int idx = tbpDevs.getSelectedIndex();
		int dir = cmbDir.getSelectedIndex() + 1;
		switch (idx) {
		case 0:
			int[] idxs = cblCtrlIf.getSelectedIndices();
			if (idxs.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needport"));
				return;
			}

			int[] mos = cblCtrCardRef.getSelectedIndices();
			if (mos.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needmoobj"));
				return;
			}

			for (int i = 0; i < idxs.length; i++) {
				// The port number is the list position plus one; the device name shown is the
				// uplink label joined to the port label by a dot.
				CtrlCardMonitorObj obj = new CtrlCardMonitorObj(0,
						idxs[i] + 1, dir);
				obj.setDevName(picker.getString("ui.lbl.uplink") + "."
						+ cblCtrlIf.getModel().getElementAt(idxs[i]));

				for (int mo : mos)
					obj.addMonitorObj(mo);

				rtMonitor.addMonitorObject(obj);
				addChart(i, obj);
			}
			break;
		case 1:
			idxs = cblPonIf.getSelectedIndices();
			if (idxs.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needport"));
				return;
			}

			mos = cblPonMoObjs.getSelectedIndices();
			if (mos.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needmoobj"));
				return;
			}

			DefaultListModel md = (DefaultListModel) cblPonIf.getModel();
			for (int i = 0; i < idxs.length; i++) {
				PonIfNode pifnd = (PonIfNode) md.get(idxs[i]);
				BasicDeviceTreeNode ifnd = pifnd.ifnd;
				BasicDeviceTreeNode ponnd = (BasicDeviceTreeNode) ifnd
						.getParent();

				// The slot is the card node's index minus one and the PON number is the interface
				// node's index, matching the ONU OID layout.
				PonMonitorObj obj = new PonMonitorObj(0, ponnd.getNodeInfo()
						.getIndex() - 1, ifnd.getNodeInfo().getIndex(), dir);
				obj.setDevName(pifnd.toString());
				for (int mo : mos)
					obj.addMonitorObj(mo);

				rtMonitor.addMonitorObject(obj);
				addChart(i, obj);
			}
			break;
		case 2:
			idxs = cblOnuIf.getSelectedIndices();
			if (idxs.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needport"));
				return;
			}

			mos = cblOnuMoObjs.getSelectedIndices();
			if (mos.length == 0) {
				MessageDialog.ErrorBox(this, picker
						.getString("ui.err.needmoobj"));
				return;
			}

			// Every checked ONU port sits under the PON interface selected in the combo, so slot
			// and PON number are taken from it once.
			PonIfNode selPonif = (PonIfNode) cmbPonif.getSelectedItem();
			BasicDeviceTreeNode pifnd = selPonif.ifnd;
			BasicDeviceTreeNode ponnd = (BasicDeviceTreeNode) pifnd.getParent();
			int slot = ponnd.getNodeInfo().getIndex() - 1;
			int pif = pifnd.getNodeInfo().getIndex();

			for (int i = 0; i < idxs.length; i++) {
				DefaultListModel md1 = (DefaultListModel) cblOnuIf.getModel();
				OnuIfNode nd = (OnuIfNode) md1.get(idxs[i]);

				int onuid = nd.onund.getNodeInfo().getIndex();
				OnuMonitorObj obj = new OnuMonitorObj(0, slot, pif, onuid,
						nd.onuif, dir);
				obj.setDevName(nd.toString());
				for (int mo : mos)
					obj.addMonitorObj(mo);

				rtMonitor.addMonitorObject(obj);
				addChart(i, obj);
			}
			break;
		}

		// Charts reads column 2 from the real-time model and relabels its columns when leaving
		// history mode.
		charts.setMonitorMD(rtMonitor.getModel());
		charts.setHistory(false);
		tbl.setModel(charts);
		navigator.setVisible(false);
		if (charts.getRowCount() > 0)
			tbl.getSelectionModel().setSelectionInterval(0, 0);

		// The target must be set before start, since the controller polls through it.
		rtMonitor.setTarget(target);
		rtMonitor.start();
	}

	/**
	 * Switches the time axis back to 5-second ticks with auto range, which restores the scrolling
	 * one-minute window, then adds the object's rows.
	 */
	private void addChart(int i, IMonitorObject obj) {
		XYPlot xyplot = (XYPlot) chart.getPlot();
		SimpleDateFormat frm = new SimpleDateFormat("HH:mm:ss");
		DateTickUnit tu = new DateTickUnit(DateTickUnit.SECOND, 5, frm);
		DateAxis dx = (DateAxis) xyplot.getDomainAxis();
		dx.setTickUnit(tu);
		// DateAxis values are milliseconds, so this minimum span is 60 ms.
		dx.setAutoRangeMinimumSize(60D);
		dx.setAutoRange(true);

		charts.createDatasets(obj);
	}

	/**
	 * Switches the time axis to fixed quarter-hour ticks labelled month-day and time, turns off
	 * auto range so dragging can pan it, and adds the object's rows.
	 */
	private void addChartHS(int i, IMonitorObject obj) {
		XYPlot xyplot = (XYPlot) chart.getPlot();
		SimpleDateFormat frm = new SimpleDateFormat("MM-dd HH:mm:ss");
		DateTickUnit tu = new DateTickUnit(DateTickUnit.MINUTE, 15, frm);
		DateAxis dx = (DateAxis) xyplot.getDomainAxis();
		dx.setTickUnit(tu);
		dx.setAutoRange(false);

		final long interval = 1000 * 60 * 15;
		// The visible window is 12 quarters, three hours, ending at the chosen end date; an end of
		// 12:00 shows 09:00 to 12:00.
		long beg = dtcEnd.getDate().getTime() - interval * 12;
		long end = dtcEnd.getDate().getTime();
		dx.setRange(beg, end);
		charts.createDatasets(obj);
	}

	/**
	 * List and combo entry for one PON interface node; its label is the parent card's label and
	 * the interface label joined by a dot.
	 */
	public class PonIfNode {
		private BasicDeviceTreeNode ifnd;

		public PonIfNode(BasicDeviceTreeNode ifnd) {
			this.ifnd = ifnd;
		}

		public String toString() {
			return ifnd.getParent().toString() + "." + ifnd.toString();
		}
	}

	/**
	 * List entry for one UNI port of an ONU; the port number counts from 1, as built in the PON
	 * combo handler.
	 */
	public class OnuIfNode {
		private BasicDeviceTreeNode onund;
		private int onuif;

		public OnuIfNode(BasicDeviceTreeNode onund, int onuif) {
			this.onund = onund;
			this.onuif = onuif;
		}

		/**
		 * The label is the ONU label, a dot, the user-port label and the port number.
		 */
		public String toString() {
			return onund.toString() + "."
					+ picker.getString("ui.lbl.usrport") + onuif;
		}
	}

	/**
	 * Read-only list model over a fixed array; it never fires change events because the array is
	 * never replaced.
	 */
	public class MibRefListModel extends AbstractListModel {

		private static final long serialVersionUID = 1L;
		private Object[] objs;

		public MibRefListModel(Object[] objs) {
			this.objs = objs;
		}

		public Object getElementAt(int index) {
			return objs[index];
		}

		public int getSize() {
			return objs.length;
		}
	}

	/**
	 * Table model and series store: each monitor object has one row per query name, in the order
	 * the objects were added.
	 */
	public class Charts extends AbstractTableModel implements IMonitorEventListener{
		private static final long serialVersionUID = 1L;
		/**
		 * For each monitor object, maps each query name to its TimeSeriesCollection.
		 */
		private Map<IMonitorObject, Map<String, XYDataset>> datasets;
		/**
		 * Insertion order here decides row order in the table.
		 */
		private List<IMonitorObject> mos;
		/**
		 * Changes which values columns 2 and 3 show and what their headers say.
		 */
		private boolean history = false;
		/**
		 * Set by the start methods; read for real-time column 2 and by DetailTableMode.
		 */
		private MonitorDataModel monitorMD;
		
		public Charts(){
			datasets = new HashMap<IMonitorObject, Map<String, XYDataset>>();
			mos = new ArrayList<IMonitorObject>();
		}

		/**
		 * Creates one empty series per query name of the object, appends the object as a new block
		 * of rows, and refreshes the table.
		 */
		public void createDatasets(IMonitorObject key) {
			String[] ns = key.getQueryNames();
			Map<String, XYDataset> dses = new HashMap<String, XYDataset>();
			for (int i = 0; i < ns.length; i++) {
				String mib = ns[i];
				XYDataset ds = createDataset(mib, Second.class);
				dses.put(mib, ds);
			}
			datasets.put(key, dses);
			mos.add(key);
			fireTableDataChanged();
		}

		/**
		 * Also removes the dataset from the plot, so the chart shows no series until a row is
		 * selected again.
		 */
		public void clear() {
			datasets.clear();
			mos.clear();
			XYPlot xyplot = (XYPlot) chart.getPlot();
			xyplot.setDataset(null);
			fireTableDataChanged();
		}

		/**
		 * Negative rows return null; otherwise the row is split into object and counter using the
		 * first object's names, so every object is assumed to share the same query names. With 3
		 * names, row 4 gives object 1 and name 1.
		 */
		public XYDataset getDataset(int rowIndex) {
			if(rowIndex < 0)
				return null;
			
			String[] names = mos.get(0).getQueryNames();
			int av = names.length;
			int r    = rowIndex / av;	//monitor object
			int n    = rowIndex % av;	//mib表中的某一字段，例如发送字节数
			IMonitorObject key = mos.get(r);
			Map<String, XYDataset> dses = datasets.get(key);
			return dses.get(names[n]);
		}

		/**
		 * Appends the new sample to each of the object's series and then refreshes the value
		 * columns.
		 */
		public void monitorDataAdded(MonitorEvent event) {
			Map<String, XYDataset> dses = datasets.get(event.getObj());
			if(null == chart)
				return;
			
			String[] ns = event.getObj().getQueryNames();
			MonitorDataModel md = (MonitorDataModel) event.getSource();
			for (int i = 0; i < ns.length; i++) {
				TimeSeriesCollection ds = (TimeSeriesCollection) dses
						.get(ns[i]);
				TimeSeries	ser = ds.getSeries(ns[i]);
				// History samples are plotted as the stored values.
				if(md.isHistory()){
					ser.add(new Second(new Date(event.getData().getTime())), 
							(Long)event.getData().getDatas()[i]);
				}else{
					// The three bandwidth names are plotted as the device reports them; every
					// other real-time counter is turned into a rate.
					if("onuUniBandwidthRel" == ns[i] || 
							"oltBandwidthRel" == ns[i] ||
							"swSniBandwidthRel" == ns[i]){
						ser.add(new Second(new Date(event.getData().getTime())), 
								(Long)event.getData().getDatas()[i]);
					}else{
						// counters are plotted as the rate between the last two samples
						int cnt = md.getDataCount(event.getObj());
						// A rate needs at least three stored samples; with fewer it returns from
						// the whole handler, so the table is not refreshed for this event.
						if(cnt < 3)
							return ;
						
						// The two most recent samples stored in the data model for this object.
						IMonitorData prelstdt = md.getData(event.getObj(), cnt - 2);
						IMonitorData lstdt = md.getData(event.getObj(), cnt - 1);
						
						BigInteger prelstval = (BigInteger)prelstdt.getDatas()[i];
						BigInteger lstval = (BigInteger)lstdt.getDatas()[i];
						// Seconds from the sample before the last to this event's sample; a
						// counter going from 1000 to 1600 over 5 seconds plots 120.
						long second = (event.getData().getTime() - prelstdt.getTime())/1000;
						long dif = lstval.subtract(prelstval).longValue();
						double ddif = (dif/second * 1.0);
						ser.add(new Second(new Date(event.getData().getTime())), ddif);
					}
				}
			}
			
			// Only columns 2 and 3 change with new samples, so those cells are refreshed on every
			// row.
			for(int r = 0; r < getRowCount(); r ++){
				fireTableCellUpdated(r, 2);
				fireTableCellUpdated(r, 3);
			}
		}

		/**
		 * Empties every series of the object named in the event and refreshes the table; events
		 * for objects without datasets are ignored.
		 */
		public void monitorDataRemoved(MonitorEvent event) {
			Map<String, XYDataset> dses = datasets.get(event.getObj());
			if(null == dses) return;
			
			XYPlot xyplot = (XYPlot) chart.getPlot();
			String[] ns = event.getObj().getQueryNames();
			for (int i = 0; i < ns.length; i++) {
				// The dataset is looked up through dses, so it is the event's own object's series.
				XYDataset ds = dses.get(ns[i]);
				TimeSeries ser = ((TimeSeriesCollection)ds).getSeries(ns[i]);
				ser.clear();
			}
			fireTableDataChanged();
		}

		/**
		 * Rows are objects times the first object's query names: 2 objects with 3 names give 6
		 * rows; no objects give 0.
		 */
		public int getRowCount() {
			return mos.size() == 0 ? 0 : mos.size() * mos.get(0).getQueryNames().length;
		}

		public int getColumnCount() {
			return 4;
		}

		/**
		 * Picks the unit by the counter position within the row, using the first object's unit
		 * list.
		 */
		public String getUnit(int rowIndex) {
			String[] units = mos.get(0).getUnits();
			int av = units.length;
			int n    = rowIndex % av;
			return "(" + units[n] + ")";
		}
		/**
		 * Splits the row the same way as getDataset, then serves one of four columns: device,
		 * counter name, and two value columns that depend on the mode.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			String[] names = mos.get(0).getQueryNames();
			int av = names.length;
			int r = rowIndex / av;	//monitor object
			int n = rowIndex % av;	//mib表中的某一字段，例如发送字节数
			IMonitorObject key = mos.get(r);
			TimeSeriesCollection ds = (TimeSeriesCollection)datasets.get(key).get(names[n]);
			TimeSeries	ts = ds.getSeries(names[n]);
			switch(columnIndex){
			case 0:
				return key.toString();
			case 1:
				return names[n];
			case 2:
				// In history mode this is the newest plotted value; in real-time mode it is the
				// model's last raw data for this counter.
				return isHistory() ? getCurrentValueAt(ds, ts) : 
					monitorMD.getLastData(key, n);
			case 3:
				// In history mode this is a DetailLink opened by clicking; in real-time mode it is
				// the newest plotted value, which for counters is the computed rate.
				return isHistory() ? new DetailLink(key, n) : getCurrentValueAt(ds, ts);
			}
			return null;
		}

		/**
		 * Returns Integer 0 for an empty series, otherwise the newest value formatted with two
		 * decimals, so 1234.5 becomes "1234.50".
		 */
		private Object getCurrentValueAt(TimeSeriesCollection ds,
				TimeSeries ts) {
			DecimalFormat format = (DecimalFormat)NumberFormat.getPercentInstance();
			// The applied pattern replaces the percent pattern, so values are not multiplied by
			// 100.
			format.applyPattern("#####0.00");
			return ts.getItemCount() == 0 ? 
				Integer.valueOf(0) : format.format(ts.getValue(ts.getItemCount() - 1));
		}
		
		public String getColumnName(int column) {
			switch(column){
			case 0:
				return picker.getString("ui.table.device");
			case 1:
				return picker.getString("ui.table.object");
			case 2:
				return isHistory() ? picker.getString("ui.table.recentquartcount") :
					picker.getString("ui.table.curcount");
			case 3:
				// The history link column has a blank header.
				return isHistory() ? "" : picker.getString("ui.table.avercount");
			}
			return "";
		}
		
		public boolean isHistory() {
			return history;
		}
		
		/**
		 * Fires a structure change only when the mode actually flips, because the column headers
		 * depend on it.
		 */
		public void setHistory(boolean history) {
			if(this.history != history){
				this.history = history;
				fireTableStructureChanged();
			}
		}

		public MonitorDataModel getMonitorMD() {
			return monitorMD;
		}

		public void setMonitorMD(MonitorDataModel monitorMD) {
			this.monitorMD = monitorMD;
		}
	}
	
	/**
	 * Draws detail-link cells in blue and every other cell in black, resetting the colour on
	 * reused labels.
	 */
	public class CountTableCellRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = -3761169540975654115L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, 
				boolean isSelected, 
				boolean hasFocus, 
				int row, 
				int column) {
			JLabel lbl = (JLabel)super.getTableCellRendererComponent(table, value, 
					isSelected, hasFocus, row, column);
			if(value instanceof DetailLink){
				lbl.setForeground(Color.BLUE);
				lbl.setAlignmentX(0.5F);
			}else
				lbl.setForeground(Color.BLACK);
			return lbl;
		}
		
	}
	
	/**
	 * Points at one counter of one monitor object; its text is the fixed detail label, and
	 * DetailTableMode uses it to pick rows and column.
	 */
	public class DetailLink{
		private IMonitorObject key;
		private int idx;
		
		public DetailLink(IMonitorObject key, int idx){
			this.key = key;
			this.idx = idx;
		}
		
		public String toString(){
			return picker.getString("ui.table.detail");
		}

		public IMonitorObject getKey() {
			return key;
		}

		public void setKey(IMonitorObject key) {
			this.key = key;
		}

		public int getIdx() {
			return idx;
		}

		public void setIdx(int idx) {
			this.idx = idx;
		}
	}
	
	/**
	 * Per-sample table for one DetailLink: one row per sample stored for the object, with time and
	 * the linked counter's value.
	 */
	class DetailTableMode extends AbstractTableModel{

		private static final long serialVersionUID = 3382655558982729549L;
		private DetailLink link;
		
		public DetailTableMode(DetailLink link) {
			this.link = link;
		}
		
		public int getRowCount() {
			// Row count comes from the data model Charts holds, so it follows the model of the
			// latest run.
			return charts.monitorMD.getDataCount(link.getKey());
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// A missing sample shows as a blank row.
			IMonitorData row = charts.monitorMD.getData(link.getKey(), rowIndex);
			if(null == row)
				return null;

			switch(columnIndex){
			case 0:
				return new Date(row.getTime());
			case 1:
				return row.getData(link.getIdx());
			}
			return null;
		}
		
		public String getColumnName(int column) {
			switch(column){
			case 0:
				return picker.getString("ui.label.time");
			case 1:
				return picker.getString("ui.table.quartcount");
			}
			return super.getColumnName(column);
		}
	}
	
	/**
	 * Breadcrumb bar: a link label that returns to the summary table, a separator, and the object
	 * and counter of the open detail.
	 */
	public class LinkNavigate extends JPanel {
		private static final long serialVersionUID = 1L;
		
		private final String	 HIS_PERFOR = picker.getString("ui.label.histperformance");
		private final String HIS_PERFORLNK  = picker.getString("ui.label.histperformancelink");
		private JLabel lblHisCount = new JLabel(HIS_PERFORLNK);
		private JLabel lblSep = new JLabel(" - ");
		private JLabel lblDetail = new JLabel("");
		private DetailLink link = null;

        /**
         * Starts hidden, since linkToDetail(null) is called before any detail exists.
         */
        public LinkNavigate(){
            setLayout(new FlowLayout(FlowLayout.LEFT));
            add(lblHisCount);
            add(lblSep);
            add(lblDetail);
            setPreferredSize(new Dimension(50, 22));
            setBorder(BorderFactory.createEmptyBorder());
            lblHisCount.setCursor(new Cursor(Cursor.HAND_CURSOR));
            linkToDetail(null);
            // Clicking the first label calls leadToDetail(null), which restores the summary table
            // and hides the bar.
            lblHisCount.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e){
                	leadToDetail(null);
                }
            });
        }
        
        /**
         * Shows the bar only for a non-null link, with text of the form object label, colon,
         * counter name.
         */
        public void linkToDetail(DetailLink link){
        	this.link = link;
        	setVisible(link != null);
            if(null != link){
                String key = link.getKey().toString();
                // The counter name is found by the link's index into the object's query names.
                String obj = link.getKey().getQueryNames()[link.idx];
                lblDetail.setText(key + ":" + obj);
            }
        }
	}
	
	/**
	 * Switches the table between the summary and a detail model and keeps the breadcrumb in step;
	 * the table listeners ignore events while the detail model is shown.
	 */
	private void leadToDetail(DetailLink link){
		if(null == link)
			tbl.setModel(charts);
		else
			tbl.setModel(new DetailTableMode(link));
		navigator.linkToDetail(link);
	}
	/**
	 * The history start button is disabled while a query runs, so the history stop runs only
	 * when it is disabled.
	 */
	public void stop() {
		// While no history query is running, the query button is enabled and the real-time
		// controller is stopped instead.
		if(btnQueryHS.isEnabled())
			stopRT();
		if(!btnQueryHS.isEnabled())
			stopHS();
	}

	/**
	 * The device must be an OltTreeNode whose children each have at least two child nodes; each
	 * child contributes its first two children as PON interfaces.
	 */
	public void setDevice(BasicDeviceTreeNode device) {
		this.devNode = device;
		int i = 0;
		// The PON list and combo are emptied first so they hold only the new device's interfaces.
		DefaultListModel md = (DefaultListModel) cblPonIf.getModel();
		md.clear();
		cmbPonif.removeAllItems();
		((MonitorTreeModel)tree.getModel()).setOlt((OltTreeNode)devNode);
		// For each child of the device, its first two children are added to both the PON list and
		// the PON combo.
		for (; i < devNode.getChildCount(); i++) {
			BasicDeviceTreeNode ponnd = (BasicDeviceTreeNode) devNode
					.getChildAt(i);
			// The list and the combo get separate PonIfNode wrappers for the same interface node.
			md.addElement(new PonIfNode((BasicDeviceTreeNode) ponnd
					.getChildAt(0)));
			md.addElement(new PonIfNode((BasicDeviceTreeNode) ponnd
					.getChildAt(1)));

			cmbPonif.addItem(new PonIfNode((BasicDeviceTreeNode) ponnd
					.getChildAt(0)));
			cmbPonif.addItem(new PonIfNode((BasicDeviceTreeNode) ponnd
					.getChildAt(1)));
		}
	}

	public void leave() {
		
	}
	
	/**
	 * Builds an instance OID for an ONU table column from slot, PON interface and ONU index;
	 * returns null when the node is not a table column.
	 */
	private String getTableNodeOID(int slot, int ponif, int onuIndex, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponSlotID = String.valueOf(slot);
			String ponIfID = String.valueOf(ponif);
			String onuID = String.valueOf(onuIndex);
			// A column OID "1.2.3" with slot 0, interface 1 and ONU 4 gives "1.2.3.0.1.4".
			ret = ret + "." + ponSlotID + "." + ponIfID + "." + onuID;
		}
		return ret;
	}
	/**
	 * Opens the panel alone in a dialog; with no device set, the start, query and refresh actions
	 * return early.
	 */
	public static void main(String[] args){
		long tm = System.currentTimeMillis();
		tm -= 1000*60*15*60;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(tm);
		PerformanceMonitor monitor = new PerformanceMonitor();
		JDialog dlg = new JDialog();
		dlg.setContentPane(monitor);
		dlg.setVisible(true);
	}
	
}
