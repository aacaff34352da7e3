/*
 * Builds a Swing panel where the user picks trap filter criteria and turns them into one condition
 * string. The criteria are a time window, acknowledgement state, severities, network elements, a
 * page size and trap kinds, and the string joins FTrapTime, FHandler, FSeverity, FTrapHost and
 * FKind clauses with AND. initialize lays out the sub-panels; each component is built lazily by
 * its getter on first call, and later calls return the same instance. Callers attach their own
 * actions to the filter, reset and save buttons, call isConditionOk to validate input (which shows
 * an error dialog on failure), then read getCondition and getPageLimit. The panel keeps the picked
 * device nodes and a trap-kind check list filled from the database when it is first built.
 */
package com.bravimex.ems.client.ui.traptab;

import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.frames.FrmTopNodeSelect;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.trap.Severity;
import com.bravimex.ems.utils.component.DateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Trap筛选面板
 */
public class AlarmFilterPane extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JPanel jPnlTime = null; // @jve:decl-index=0:visual-constraint="563,4"

	private JLabel jlblFmDate = null;

	private JLabel jlblToDate = null;

	private JCheckBox jchkDay = null;

	private JTextField jtxtDay = null;

	private JCheckBox jchkCurrentTime = null;

	private JPanel jpnlAlarmStatus = null;

	private JCheckBox jchkAcknowledge = null;

	private JCheckBox jchkCleared = null;

	private JCheckBox jchkNotAck = null;

	private JCheckBox jchkNotCleared = null;

	private JPanel jpnlSeverity = null;

	private JCheckBox jchkCritical = null;

	private JCheckBox jchkMajor = null;

	private JCheckBox jchkMinor = null;

	private JCheckBox jchkWarning = null;

	private JPanel jpnlNetworkElement = null;

	private JCheckBox jchkNESelect = null;

	private JButton jbtnNESelect = null;

	private JPanel jpnlResultSet = null;

	private JLabel jlblAlarms = null;

	private JTextField jtxtAlarms = null;

	private JButton jbtnStartFilter = null;

	private JButton jbtnResetFilter = null;

	/**
	 * Shared lookup for every localized label and error message in this panel; each key is passed
	 * to getString as written.
	 */
	private StrPicker picker = StrPicker.instance();

	/**
	 * Network elements picked through the find button. It starts empty, is replaced wholesale by
	 * each selection and is emptied by clearNe; getCondition reads it only while the NE check box
	 * is ticked.
	 */
	private List<BasicDeviceTreeNode> nelist = new ArrayList<BasicDeviceTreeNode>();

	private JPanel jPanel = null;

	private JButton btnSave = null;

	/**
	 * Start of the time window; its date is the lower bound in every time mode and also the base
	 * that day mode counts from.
	 */
	private DateChooser beginDate = null; // @jve:decl-index=0:visual-constraint=",14"

	/**
	 * Supplies the upper bound only when neither the day-count box nor the current-time box is
	 * ticked; updateTimeEnable disables it otherwise.
	 */
	private DateChooser endDate = null; // @jve:decl-index=0:visual-constraint="61,17"

	private JPanel jpaneTrapName = null;

	private JCheckBox jSelectAll = null;

	private JScrollPane jScrollPane = null;

	/**
	 * Holds one row per trap rule; building it on first access runs a database query.
	 */
	private CheckListPanel checkListPanel = null;

	/**
	 * Action commands, not display text: actionPerformed compares the incoming command with these
	 * two values to tell the Select All box from the Deselect All button, while the visible labels
	 * come from picker.
	 */
	private static String selectall = "Select All";

	private static String deselectall = "Deselect All";

	private JButton jDeselectBtn = null;

	/**
	 * Every constructor ends in initialize, which installs its own GridBagLayout, so a layout
	 * passed to these constructors is replaced.
	 */
	public AlarmFilterPane(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}

	public AlarmFilterPane(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public AlarmFilterPane(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	/**
	 * This is the default constructor
	 */
	public AlarmFilterPane() {
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Main grid: row 0 holds the time panel across both columns, row 1 the status and severity
		// panels, row 2 the network element and page size panels, row 3 the trap-name list and row
		// 4 the buttons. Only row 3 has vertical weight, so any extra height goes to the list.
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 0;
		gridBagConstraints22.gridwidth = 2;
		gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints22.fill = GridBagConstraints.BOTH;
		gridBagConstraints22.weighty = 1.0D;
		gridBagConstraints22.gridy = 3;

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.fill = GridBagConstraints.BOTH;
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints15.weighty = 0.0D;
		gridBagConstraints15.gridy = 4;

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 1;
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints10.weighty = 0.0D;
		gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints10.gridy = 2;

		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.weighty = 0.0D;
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints9.gridy = 2;

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints4.weightx = 0.0D;
		gridBagConstraints4.gridy = 1;

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints1.anchor = GridBagConstraints.CENTER;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.0D;
		gridBagConstraints1.gridy = 1;

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridx = 2;
		GridBagConstraints gridBagConstraints59 = new GridBagConstraints();
		gridBagConstraints59.gridx = 0;
		gridBagConstraints59.gridwidth = 2;
		gridBagConstraints59.fill = GridBagConstraints.BOTH;
		gridBagConstraints59.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints59.weightx = 1.0;
		gridBagConstraints59.gridheight = 1;
		gridBagConstraints59.gridy = 0;
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum widths in pixels of the two grid columns that the sub-panels share.
		gridBagLayout.columnWidths = new int[] { 70, 40 };
		this.setLayout(gridBagLayout);
		this.setSize(new Dimension(264, 470));
		this.setMinimumSize(new Dimension(264, 387));
		// Each add calls a lazy getter, so this is where every child component, including the
		// trap-rule list and its database load, is first created.
		this.add(getJPnlTime(), gridBagConstraints59);
		this.add(getJpnlAlarmStatus(), gridBagConstraints1);
		this.add(getJpnlSeverity(), gridBagConstraints4);
		this.add(getJpnlNetworkElement(), gridBagConstraints9);
		this.add(getJpnlResultSet(), gridBagConstraints10);
		this.add(getJPanel(), gridBagConstraints15);
		this.add(getJpaneTrapName(), gridBagConstraints22);
	}

	/**
	 * This method initializes jPnlTime
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPnlTime() {
		if (jPnlTime == null) {
			// Inside the time panel the begin and end choosers sit in column 2 of rows 0 and 1
			// beside their labels; row 2 holds the day check box, the day-count field and the
			// current-time check box.
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 2;
			gridBagConstraints14.gridwidth = 2;
			gridBagConstraints14.gridy = 1;

			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 2;
			gridBagConstraints13.gridwidth = 2;
			gridBagConstraints13.gridy = 0;

			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.gridwidth = 2;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 2;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 2;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.anchor = GridBagConstraints.EAST;
			gridBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridwidth = 2;
			gridBagConstraints5.gridy = 1;
			jlblToDate = new JLabel();
			jlblToDate.setText(picker.getString("ui.label.enddate")); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 0;
			jlblFmDate = new JLabel();
			jlblFmDate.setText(picker.getString("ui.label.fromdate")); //$NON-NLS-1$
			jPnlTime = new JPanel();
			jPnlTime.setLayout(new GridBagLayout());
			// Only the height matters here; the panel is stretched across the main grid's width by
			// its weightx and fill.
			jPnlTime.setPreferredSize(new Dimension(20, 115));
			jPnlTime.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.RAISED), picker
							.getString("ui.label.time"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog", //$NON-NLS-1$
							Font.BOLD, 12), new Color(51, 51, 51)));
			jPnlTime.add(jlblFmDate, gridBagConstraints3);
			jPnlTime.add(jlblToDate, gridBagConstraints5);
			jPnlTime.add(getJchkDay(), gridBagConstraints6);
			jPnlTime.add(getJtxtDay(), gridBagConstraints7);
			jPnlTime.add(getJchkCurrentTime(), gridBagConstraints8);
			jPnlTime.add(getBeginDate(), gridBagConstraints13);
			jPnlTime.add(getEndDate(), gridBagConstraints14);
		}
		return jPnlTime;
	}

	/**
	 * This method initializes jchkDay
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkDay() {
		if (jchkDay == null) {
			jchkDay = new JCheckBox();
			jchkDay.setText(picker.getString("ui.label.day")); //$NON-NLS-1$
			jchkDay.setPreferredSize(new Dimension(53, 22));
			// Ticking the day box unticks current time, so at most one of the two modes is on;
			// unticking both falls back to the explicit end date.
			jchkDay.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (jchkDay.isSelected())
						getJchkCurrentTime().setSelected(false);
					// Runs on every state change, including the untick caused from the
					// current-time box's listener, so the enabled states always match the final
					// pair of boxes.
					updateTimeEnable();
				}
			});
		}
		return jchkDay;
	}

	/**
	 * Keeps enabled state in step with the mode getEndTime will use: the day-count field only in
	 * day mode, and the end label and chooser only when neither day nor current time is ticked.
	 */
	private void updateTimeEnable() {
		getJtxtDay().setEnabled(jchkDay.isSelected());
		jlblToDate.setEnabled(!(jchkDay.isSelected() || getJchkCurrentTime().isSelected()));
		getEndDate().setEnabled(!(jchkDay.isSelected() || getJchkCurrentTime().isSelected()));
	}

	/**
	 * This method initializes jtxtDay
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtxtDay() {
		if (jtxtDay == null) {
			jtxtDay = new JTextField();
			jtxtDay.setText("50");
			// Disabled until day mode is switched on; updateTimeEnable toggles it from then on.
			jtxtDay.setEnabled(false);
		}
		return jtxtDay;
	}

	/**
	 * This method initializes jchkCurrentTime
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkCurrentTime() {
		if (jchkCurrentTime == null) {
			jchkCurrentTime = new JCheckBox();
			jchkCurrentTime.setText(picker.getString("ui.label.curTime")); //$NON-NLS-1$
			jchkCurrentTime.setPreferredSize(new Dimension(99, 22));
			// Mirror of the day box listener: ticking current time unticks day mode before the
			// enabled states are refreshed.
			jchkCurrentTime.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (jchkCurrentTime.isSelected())
						getJchkDay().setSelected(false);
					updateTimeEnable();
				}
			});
		}
		return jchkCurrentTime;
	}

	/**
	 * This method initializes jpnlAlarmStatus
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpnlAlarmStatus() {
		if (jpnlAlarmStatus == null) {
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.gridx = 0;
			gridBagConstraints24.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints24.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints24.weighty = 1.0D;
			gridBagConstraints24.weightx = 1.0D;
			gridBagConstraints24.gridy = 3;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 0;
			gridBagConstraints23.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints23.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints23.weightx = 1.0D;
			gridBagConstraints23.weighty = 1.0D;
			gridBagConstraints23.gridy = 2;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints21.weightx = 1.0D;
			gridBagConstraints21.gridy = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints11.weightx = 1.0D;
			gridBagConstraints11.gridy = 0;
			jpnlAlarmStatus = new JPanel();
			jpnlAlarmStatus.setLayout(new GridBagLayout());
			jpnlAlarmStatus
					.setBorder(BorderFactory
							.createTitledBorder(BorderFactory
									.createEtchedBorder(EtchedBorder.RAISED),
									picker.getString("ui.label.alarmstatus"), //$NON-NLS-1$
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font(
											"Dialog", Font.BOLD, 12), new Color( //$NON-NLS-1$
											51, 51, 51)));
			jpnlAlarmStatus.setPreferredSize(new Dimension(110, 140));
			jpnlAlarmStatus.add(getJchkAcknowledge(), gridBagConstraints11);
			jpnlAlarmStatus.add(getJchkCleared(), gridBagConstraints21);
			jpnlAlarmStatus.add(getJchkNotAck(), gridBagConstraints23);
			jpnlAlarmStatus.add(getJchkNotCleared(), gridBagConstraints24);
		}
		return jpnlAlarmStatus;
	}

	/**
	 * This method initializes jchkAcknowledge
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkAcknowledge() {
		if (jchkAcknowledge == null) {
			jchkAcknowledge = new JCheckBox();
			// When ticked on its own, getStatus turns this box into FHandler > 0.
			jchkAcknowledge.setText(picker.getString("ui.title.handler")); //$NON-NLS-1$
			jchkAcknowledge.setPreferredSize(new Dimension(69, 22));
		}
		return jchkAcknowledge;
	}

	/**
	 * This method initializes jchkCleared
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkCleared() {
		if (jchkCleared == null) {
			jchkCleared = new JCheckBox();
			jchkCleared.setText(picker.getString("ui.label.severity.clear")); //$NON-NLS-1$
			jchkCleared.setPreferredSize(new Dimension(55, 22));
			// Hidden, so the status panel shows only the acknowledged and not-acknowledged boxes
			// that getStatus reads.
			jchkCleared.setVisible(false);
		}
		return jchkCleared;
	}

	/**
	 * This method initializes jchkNotAck
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkNotAck() {
		if (jchkNotAck == null) {
			jchkNotAck = new JCheckBox();
			// When ticked on its own, getStatus turns this box into FHandler = 0.
			jchkNotAck.setText(picker.getString("ui.title.ncknowledge")); //$NON-NLS-1$
		}
		return jchkNotAck;
	}

	/**
	 * This method initializes jchkNotCleared
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkNotCleared() {
		if (jchkNotCleared == null) {
			jchkNotCleared = new JCheckBox();
			jchkNotCleared.setText(picker.getString("ui.title.ncleared")); //$NON-NLS-1$
			jchkNotCleared.setVisible(false);
		}
		return jchkNotCleared;
	}

	/**
	 * This method initializes jpnlSeverity
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpnlSeverity() {
		if (jpnlSeverity == null) {
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.gridx = 0;
			gridBagConstraints30.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints30.gridy = 5;
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 0;
			gridBagConstraints29.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints29.gridy = 4;
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 0;
			gridBagConstraints28.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
			// Only the last box gets vertical weight, with a north anchor, so spare height
			// collects below it and the four boxes stay packed at the top.
			gridBagConstraints28.weighty = 1.0D;
			gridBagConstraints28.anchor = GridBagConstraints.NORTH;
			gridBagConstraints28.gridy = 3;
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.gridx = 0;
			gridBagConstraints27.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints27.gridy = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 1;
			jpnlSeverity = new JPanel();
			jpnlSeverity.setLayout(new GridBagLayout());
			jpnlSeverity
					.setBorder(BorderFactory
							.createTitledBorder(BorderFactory
									.createEtchedBorder(EtchedBorder.RAISED),
									picker.getString("ui.label.severity"), //$NON-NLS-1$
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font(
											"Dialog", //$NON-NLS-1$
											Font.BOLD, 12), new Color(51, 51,
											51)));
			jpnlSeverity.add(getJchkCritical(), gridBagConstraints);
			jpnlSeverity.add(getJchkMajor(), gridBagConstraints2);
			jpnlSeverity.add(getJchkMinor(), gridBagConstraints27);
			jpnlSeverity.add(getJchkWarning(), gridBagConstraints28);
		}
		return jpnlSeverity;
	}

	/**
	 * This method initializes jchkCritical
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkCritical() {
		if (jchkCritical == null) {
			// The color is put into the global UIManager defaults first because installColors
			// reads the background from this key; the foreground comes from the standard
			// Button.foreground key. installColors only replaces colors that are unset or came
			// from the look and feel.
			UIManager.put("Trap.Critical", Color.RED);
			jchkCritical = new JCheckBox();
			jchkCritical.putClientProperty("Button.Background", Color.RED);
			LookAndFeel.installColors(jchkCritical, "Trap.Critical", //$NON-NLS-1$
					"Button.foreground"); //$NON-NLS-1$
			jchkCritical
					.setText(picker.getString("ui.label.severity.critical")); //$NON-NLS-1$
			jchkCritical.setPreferredSize(new Dimension(65, 22));
			jchkCritical.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return jchkCritical;
	}

	/**
	 * This method initializes jchkMajor
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkMajor() {
		if (jchkMajor == null) {
			// Same pattern as the critical box, with its own defaults key and color.
			UIManager.put("Trap.Major", Color.ORANGE);
			jchkMajor = new JCheckBox();
			LookAndFeel.installColors(jchkMajor, "Trap.Major", //$NON-NLS-1$
					"Button.foreground"); //$NON-NLS-1$
			jchkMajor.setPreferredSize(new Dimension(65, 22));
			jchkMajor.setText(picker.getString("ui.label.severity.major")); //$NON-NLS-1$
		}
		return jchkMajor;
	}

	/**
	 * This method initializes jchkMinor
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkMinor() {
		if (jchkMinor == null) {
			UIManager.put("Trap.Minor", Color.YELLOW);
			jchkMinor = new JCheckBox();
			LookAndFeel.installColors(jchkMinor, "Trap.Minor", //$NON-NLS-1$
					"Button.foreground"); //$NON-NLS-1$
			jchkMinor.setPreferredSize(new Dimension(65, 22));
			jchkMinor.setText(picker.getString("ui.label.severity.minor")); //$NON-NLS-1$
		}
		return jchkMinor;
	}

	/**
	 * This method initializes jchkWarning
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkWarning() {
		if (jchkWarning == null) {
			UIManager.put("Trap.Warning", Color.GREEN);
			jchkWarning = new JCheckBox();
			LookAndFeel.installColors(jchkWarning, "Trap.Warning", //$NON-NLS-1$
					"Button.foreground"); //$NON-NLS-1$
			jchkWarning.setPreferredSize(new Dimension(65, 22));
			// This box shows the info label but maps to Severity.GENERAL in getServeity.
			jchkWarning.setText(picker.getString("ui.label.severity.info")); //$NON-NLS-1$
		}
		return jchkWarning;
	}

	/**
	 * This method initializes jpnlNetworkElement
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpnlNetworkElement() {
		if (jpnlNetworkElement == null) {
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 4;
			gridBagConstraints26.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints26.gridy = 2;
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			// The check box spans two columns and two rows, leaving the find button alone in
			// column 4.
			gridBagConstraints25.anchor = GridBagConstraints.NORTH;
			gridBagConstraints25.gridheight = 2;
			gridBagConstraints25.gridwidth = 2;
			gridBagConstraints25.gridx = 2;
			gridBagConstraints25.gridy = 1;
			gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints25.insets = new Insets(2, 2, 2, 0);
			jpnlNetworkElement = new JPanel();
			jpnlNetworkElement.setLayout(new GridBagLayout());
			jpnlNetworkElement
					.setBorder(BorderFactory
							.createTitledBorder(BorderFactory
									.createEtchedBorder(EtchedBorder.RAISED),
									picker.getString("ui.title.ne"), //$NON-NLS-1$
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font(
											"Dialog", //$NON-NLS-1$
											Font.BOLD, 12), new Color(51, 51,
											51)));
			jpnlNetworkElement.add(getJchkNESelect(), gridBagConstraints25);
			jpnlNetworkElement.add(getJbtnNESelect(), gridBagConstraints26);
		}
		return jpnlNetworkElement;
	}

	/**
	 * This method initializes jchkNESelect
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJchkNESelect() {
		if (jchkNESelect == null) {
			jchkNESelect = new JCheckBox();
			jchkNESelect.setText(picker.getString("ui.title.neselect")); //$NON-NLS-1$
			jchkNESelect.setPreferredSize(new Dimension(93, 22));
		}
		return jchkNESelect;
	}

	/**
	 * This method initializes jbtnNESelect
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbtnNESelect() {
		if (jbtnNESelect == null) {
			jbtnNESelect = new JButton();
			jbtnNESelect.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			jbtnNESelect.setText(""); //$NON-NLS-1$
			jbtnNESelect.setIconTextGap(0);
			jbtnNESelect.setIcon(FilePicker.getImageIcon("find.gif")); //$NON-NLS-1$
			jbtnNESelect.setPreferredSize(new Dimension(22, 22));
			// setAction reconfigures the button from the action, which carries the same empty name
			// and find icon, so the look set above is kept.
			jbtnNESelect.setAction(new AbstractAction("", FilePicker.getImageIcon("find.gif")) { //$NON-NLS-1$ //$NON-NLS-2$
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					// Each click replaces nelist with the dialog's result; it does not tick
					// jchkNESelect, which getCondition also requires, and getCondition tests the
					// list for null before reading it.
					nelist = FrmTopNodeSelect.selectDeviceNodes();
				}

			});
		}
		return jbtnNESelect;
	}

	/**
	 * This method initializes jpnlResultSet
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpnlResultSet() {
		if (jpnlResultSet == null) {
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints16.gridy = 0;
			gridBagConstraints16.weightx = 1.0D;
			gridBagConstraints16.gridx = 2;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridwidth = 2;
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			jlblAlarms = new JLabel();
			// This label's text is fixed rather than looked up through picker.
			jlblAlarms.setText("Alarms:"); //$NON-NLS-1$
			jpnlResultSet = new JPanel();
			jpnlResultSet.setLayout(new GridBagLayout());
			jpnlResultSet
					.setBorder(BorderFactory
							.createTitledBorder(BorderFactory
									.createEtchedBorder(EtchedBorder.RAISED),
									picker.getString("ui.title.pagerecordcount"), //$NON-NLS-1$
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font(
											"Dialog", //$NON-NLS-1$
											Font.BOLD, 12), new Color(51, 51,
											51)));
			jpnlResultSet.setPreferredSize(new Dimension(78, 54));
			jpnlResultSet.add(jlblAlarms, gridBagConstraints4);
			jpnlResultSet.add(getJtxtAlarms(), gridBagConstraints16);
		}
		return jpnlResultSet;
	}

	/**
	 * This method initializes jtxtAlarms
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtxtAlarms() {
		if (jtxtAlarms == null) {
			jtxtAlarms = new JTextField();
			// Default page size; getPageLimit parses this field once isAlarmsOk has accepted it.
			jtxtAlarms.setText("50"); //$NON-NLS-1$
		}
		return jtxtAlarms;
	}

	/**
	 * This method initializes jbtnStartFilter
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbtnStartFilter() {
		if (jbtnStartFilter == null) {
			jbtnStartFilter = new JButton();
			// The button does nothing until setStartAction gives it an action.
			jbtnStartFilter.setText(picker.getString("ui.btn.filter")); //$NON-NLS-1$
			jbtnStartFilter.setPreferredSize(new Dimension(104, 24));
		}
		return jbtnStartFilter;
	}

	/**
	 * This method initializes jbtnResetFilter
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbtnResetFilter() {
		if (jbtnResetFilter == null) {
			jbtnResetFilter = new JButton();
			jbtnResetFilter.setText(picker.getString("ui.btn.resetfilter")); //$NON-NLS-1$
			jbtnResetFilter.setPreferredSize(new Dimension(104, 24));
		}
		return jbtnResetFilter;
	}

	/**
	 * Milliseconds since the epoch of the begin chooser's date, used as the inclusive lower bound.
	 */
	private long getBeginTime() {
		return getBeginDate().getDate().getTime();
	}

	/**
	 * Picks the upper bound by mode in this order: current time wins, then the day count, then the
	 * end chooser. Day mode adds whole calendar days to the begin date, so a begin time plus "3"
	 * gives the same clock time three days later, with Calendar handling month ends.
	 */
	private long getEndTime() {
		if (getJchkCurrentTime().isSelected()) {
			return System.currentTimeMillis();
		} else if (getJchkDay().isSelected()) { // 根据天数计算截止日期
			Calendar c = new GregorianCalendar();
			c.setTime(getBeginDate().getDate());
			String days = getJtxtDay().getText().trim();
			// parseInt throws NumberFormatException on text it cannot read; isTimeOk checks the
			// day field before a condition is built.
			c.add(Calendar.DATE, Integer.parseInt(days));
			// The Timestamp round trip yields the same milliseconds as c.getTime().
			Timestamp ret = new Timestamp(c.getTime().getTime());
			return ret.getTime();
		} else {
			return getEndDate().getDate().getTime();
		}
	}

	/**
	 * Both bounds are inclusive and written as raw millisecond numbers; for example, begin 1000
	 * and end 5000 give "(FTrapTime >=1000 AND FTrapTime <=5000)".
	 */
	private String getTimeRange() {
		StringBuffer ret = new StringBuffer();
		ret.append("(FTrapTime >="); //$NON-NLS-1$
		ret.append(getBeginTime()).append(""); //$NON-NLS-1$
		ret.append(" AND "); //$NON-NLS-1$
		ret.append("FTrapTime <="); //$NON-NLS-1$
		ret.append(getEndTime()).append(")"); //$NON-NLS-1$
		return ret.toString();
	}

	private String getStatus() {
		if (getJchkAcknowledge().isSelected() == getJchkNotAck().isSelected())
			return "";// Both or neither selected means no status filter
		// Past the test above exactly one box is ticked, so only one of the two appends below runs
		// and the result is "(FHandler > 0)" or "(FHandler = 0)".
		StringBuffer ret = new StringBuffer();
		ret.append("("); //$NON-NLS-1$
		if (getJchkAcknowledge().isSelected())
			ret.append("FHandler > 0"); //$NON-NLS-1$
		if (getJchkNotAck().isSelected())
			ret.append("FHandler = 0"); //$NON-NLS-1$
		ret.append(")"); //$NON-NLS-1$
		return ret.toString();
	}

	/**
	 * Joins one FSeverity equality per ticked box with OR and wraps them in parentheses so they
	 * bind as one term when getCondition ANDs it. With critical and minor ticked the result is
	 * "(FSeverity = c OR FSeverity = m)", with c and m from Severity.toInt. No box ticked gives ""
	 * and so no severity limit.
	 */
	private String getServeity() {
		StringBuffer ret = new StringBuffer();
		if (getJchkCritical().isSelected()) {
			ret.append("FSeverity = " + Severity.CRITICAL.toInt()); //$NON-NLS-1$
		}
		if (getJchkMajor().isSelected()) {
			// The length test puts OR only between terms, never before the first one.
			if (ret.length() > 0)
				ret.append(" OR "); //$NON-NLS-1$
			ret.append("FSeverity = " + Severity.MAJOR.toInt()); //$NON-NLS-1$
		}
		if (getJchkMinor().isSelected()) {
			if (ret.length() > 0)
				ret.append(" OR "); //$NON-NLS-1$
			ret.append("FSeverity = " + Severity.MINOR.toInt()); //$NON-NLS-1$
		}
		if (getJchkWarning().isSelected()) {
			if (ret.length() > 0)
				ret.append(" OR "); //$NON-NLS-1$
			ret.append("FSeverity = " + Severity.GENERAL.toInt()); //$NON-NLS-1$
		}
		if (ret.length() > 0) {
			ret.insert(0, "("); //$NON-NLS-1$
			ret.append(")"); //$NON-NLS-1$
		}
		return ret.toString();
	}

	/**
	 * Return the filter condition for alarm filtration.
	 * 
	 * @return condition string.
	 */
	public String getCondition() {
		// The time range is always present and comes first, so each later clause can be prefixed
		// with " AND ". A full result looks like "(time) AND (FHandler = 0) AND (FSeverity = ...)
		// AND FTrapHost IN ('h1','h2') AND FKind IN (3,7)".
		StringBuffer ret = new StringBuffer();
		ret.append(getTimeRange());
		String status = getStatus();
		if (status.length() > 0)
			ret.append(" AND ").append(status); //$NON-NLS-1$
		String serveity = getServeity();
		if (serveity.length() > 0)
			ret.append(" AND ").append(serveity); //$NON-NLS-1$
		// Hosts are added only when the NE box is ticked and at least one node was picked; each IP
		// is quoted and followed by a comma.
		if (nelist != null && nelist.size() > 0 && jchkNESelect.isSelected()) {
			ret.append(" AND ").append("FTrapHost IN ("); //$NON-NLS-1$ //$NON-NLS-2$
			for (BasicDeviceTreeNode nd : nelist) {
				String ipaddr = nd.getNodeInfo().getIp();
				ret.append("'").append(ipaddr).append("'").append(","); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Overwrites the trailing comma with the closing parenthesis; the size check above
			// ensures at least one comma exists. For example "('h1','h2'," becomes "('h1','h2')".
			ret.setCharAt(ret.length() - 1, ")".charAt(0)); //$NON-NLS-1$
		}
		// With Select All ticked every trap kind passes and no FKind clause is added; otherwise
		// the ids of the checked rows are listed.
		if (!getJSelectAll().isSelected()) {
			ret.append(" AND ").append("FKind IN ("); //$NON-NLS-1$ //$NON-NLS-2$
			DefaultListModel model = (DefaultListModel) getCheckListPanel()
					.getDataModel();
			for (int i = 0; i < model.getSize(); i++) {
				if (getCheckListPanel().isChecked(i)) {
					// Rows are TrapRuleInfo objects because getCheckListPanel fills the model with
					// them; a rule's id is written as its FKind value.
					TrapRuleInfo info = (TrapRuleInfo) model.getElementAt(i);
					String kind = String.valueOf(info.getId());
					ret.append(kind).append(","); //$NON-NLS-1$
				}
			}
			// Same trailing-comma replacement as for hosts; isConditionOk, through isTrapNameOk,
			// is the step that demands a checked entry before this is built.
			ret.setCharAt(ret.length() - 1, ")".charAt(0)); //$NON-NLS-1$
		}
		return ret.toString();
	}

	/**
	 * An empty page count fails this check, so getPageLimit() only parses text that was accepted
	 * here.
	 */
	private boolean isAlarmsOk() {
		// The text is trimmed here and again in getPageLimit, so both see the same value.
		String alarms = getJtxtAlarms().getText().trim();
		if (alarms.length() == 0) {
			MessageDialog.ErrorBox(picker.getString("error.input.alarmcount")); //$NON-NLS-1$
			// grabFocus returns the caret to the rejected field so the user can correct it.
			getJtxtAlarms().grabFocus();
			return false;
		}
		// Check during parsing.
		else
			try {
				// Any int passes, including zero and negatives; other characters or values outside
				// the int range fail.
				Integer.parseInt(alarms);
				return true;
			} catch (Exception e) {
				MessageDialog.ErrorBox(picker.getString("error.input.alarmcount")); //$NON-NLS-1$
				getJtxtAlarms().grabFocus();
				return false;
			}
	}

	/**
	 * Throws NumberFormatException unless the field holds an int, so callers run isConditionOk
	 * first.
	 */
	public int getPageLimit() {
		String alarms = getJtxtAlarms().getText().trim();
		return Integer.parseInt(alarms);
	}

	public boolean isConditionOk() {
		boolean ret = false;
		// && stops at the first failing check, so at most one error dialog appears per call,
		// checked in the order time, page size, trap names.
		ret = isTimeOk() && isAlarmsOk() && isTrapNameOk();
		return ret;
	}

	private boolean isTrapNameOk() {
		// An empty array from CheckListPanel means no trap name is checked, which fails validation
		// with an error dialog.
		if (getCheckListPanel().getCheckedString().length == 0) {
			MessageDialog.ErrorBox(picker
					.getString("error.input.selecttrapname"));
			return false;
		}
		return true;
	}

	/**
	 * Check if date is legal.
	 * 
	 * @return true,legal
	 */
	private boolean isTimeOk() {
		// Follows the same mode order as getEndTime. Current time needs no check, day mode only
		// needs the text to parse as an int, and otherwise begin must not be after end; equal
		// times pass.
		if (getJchkCurrentTime().isSelected())
			return true;
		else if (getJchkDay().isSelected()) {
			String days = getJtxtDay().getText();
			try {
				Integer.parseInt(days);
				return true;
			} catch (Exception e) {
				MessageDialog.ErrorBox(picker.getString("error.input.day")); //$NON-NLS-1$
				getJtxtDay().grabFocus();
				return false;
			}
		} else if (getBeginDate().getDate().getTime() > getEndDate().getDate()
				.getTime()) {
			MessageDialog.ErrorBox(picker
					.getString("error.input.timeconflict"));
			return false;
		}
		return true;
	}

	public void clearNe() {
		// After this, getCondition adds no host clause until a new selection is made; the NE check
		// box keeps its state.
		nelist.clear();
	}

	public void setStartAction(AbstractAction action) {
		// The button then takes its text and other properties from the action, replacing the
		// localized label set when it was built.
		getJbtnStartFilter().setAction(action);
	}

	public void setResetAction(AbstractAction action) {
		getJbtnResetFilter().setAction(action);
	}

	public void setSaveAction(AbstractAction action) {
		// btnSave is read directly rather than through getBtnSave; every constructor has already
		// created it, via initialize and getJPanel.
		btnSave.setAction(action);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			// Start, reset and save buttons sit left to right in one row, anchored to the top of
			// their cells.
			GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
			gridBagConstraints33.gridx = 2;
			gridBagConstraints33.fill = GridBagConstraints.NONE;
			gridBagConstraints33.anchor = GridBagConstraints.NORTH;
			gridBagConstraints33.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints33.gridy = 0;
			GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
			gridBagConstraints32.anchor = GridBagConstraints.NORTH;
			gridBagConstraints32.gridx = 1;
			gridBagConstraints32.gridy = 0;
			gridBagConstraints32.weighty = 1.0D;
			gridBagConstraints32.insets = new Insets(2, 10, 2, 10);
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.anchor = GridBagConstraints.NORTH;
			gridBagConstraints31.gridx = 0;
			gridBagConstraints31.gridy = 0;
			gridBagConstraints31.weightx = 0.0D;
			gridBagConstraints31.weighty = 1.0D;
			gridBagConstraints31.insets = new Insets(2, 2, 2, 10);
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJbtnStartFilter(), gridBagConstraints31);
			jPanel.add(getJbtnResetFilter(), gridBagConstraints32);
			jPanel.add(getBtnSave(), gridBagConstraints33);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnSave
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSave() {
		if (btnSave == null) {
			btnSave = new JButton();
			btnSave.setText(picker.getString("ui.btn.saveas")); //$NON-NLS-1$
			btnSave.setPreferredSize(new Dimension(104, 24));
		}
		return btnSave;
	}

	/**
	 * This method initializes beginDate
	 * 
	 * @return com.bravimex.ems.utils.component.DateChooser
	 */
	private DateChooser getBeginDate() {
		if (beginDate == null) {
			beginDate = new DateChooser();
		}
		return beginDate;
	}

	/**
	 * This method initializes endDate
	 * 
	 * @return com.bravimex.ems.utils.component.DateChooser
	 */
	private DateChooser getEndDate() {
		if (endDate == null) {
			endDate = new DateChooser();
		}
		return endDate;
	}

	/**
	 * This method initializes jpaneTrapName
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpaneTrapName() {
		if (jpaneTrapName == null) {
			// The Select All box and the Deselect All button share row 0 at opposite sides; the
			// scrolling check list fills row 2 across both columns and takes the spare space.
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.anchor = GridBagConstraints.EAST;
			gridBagConstraints10.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.BOTH;
			gridBagConstraints8.weighty = 1.0;
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 2;
			gridBagConstraints8.gridwidth = 2;
			gridBagConstraints8.weightx = 1.0D;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.NONE;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.gridx = 0;
			jpaneTrapName = new JPanel();
			jpaneTrapName.setLayout(new GridBagLayout());
			jpaneTrapName
					.setBorder(BorderFactory
							.createTitledBorder(
									null,
									picker
											.getString("ui.label.selecttrapname"), TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font(
											"Dialog", Font.BOLD, 12), new Color( //$NON-NLS-1$
											51, 51, 51)));
			jpaneTrapName.add(getJSelectAll(), gridBagConstraints7);
			jpaneTrapName.add(getJScrollPane(), gridBagConstraints8);
			jpaneTrapName.add(getJDeselectBtn(), gridBagConstraints10);
		}
		return jpaneTrapName;
	}

	/**
	 * This method initializes jSelectAll
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJSelectAll() {
		if (jSelectAll == null) {
			jSelectAll = new JCheckBox();
			jSelectAll.setText(picker.getString("ui.label.selectall"));
			jSelectAll.setActionCommand(AlarmFilterPane.selectall);
			// The panel handles this box's clicks itself in actionPerformed, which recognizes them
			// by the selectall command.
			jSelectAll.addActionListener(this);
			// Starts ticked, so by default getCondition adds no FKind clause.
			jSelectAll.setSelected(true);
		}
		return jSelectAll;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// Calling getCheckListPanel here is what first loads the trap rules.
			jScrollPane.setViewportView(getCheckListPanel());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes checkListPanel
	 * 
	 * @return com.bravimex.ems.client.ui.traptab.CheckListPanel
	 */
	private CheckListPanel getCheckListPanel() {
		if (checkListPanel == null) {
			DefaultListModel model = new DefaultListModel();
			// All three filter arguments are null. The query result is pushed into the plugin
			// layer with updateTrapRules, and the list shown is whatever listAllTrapRule returns
			// afterwards, not the raw query result.
			List<TrapRuleInfo> lst = DBManager
					.ListTrapRuleInfo(null, null, null);
			PluginManager.getTrapRules().updateTrapRules(lst);
			lst = PluginManager.getTrapRules().listAllTrapRule();
			// Model order follows listAllTrapRule, and getCondition reads rows back by this index.
			for (int i = 0; i < lst.size(); i++) {
				model.addElement(lst.get(i));
			}
			// getCondition, isTrapNameOk and actionPerformed all reach the rows through this one
			// panel.
			checkListPanel = new CheckListPanel(model);
		}
		return checkListPanel;
	}

	/**
	 * Shared listener for the Select All box and the Deselect All button, chosen by action
	 * command. Ticking Select All checks every row and disables them, so no row can be unticked
	 * while it holds; unticking it re-enables the rows and keeps their checks. Deselect All
	 * unticks the box and every row and leaves them editable.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(AlarmFilterPane.selectall)) {
			if (getJSelectAll().isSelected()) {
				getCheckListPanel().setAllChecked(true);
				getCheckListPanel().setAllEnable(false);
			} else {
				getCheckListPanel().setAllEnable(true);
			}
		} else if (e.getActionCommand().equals(AlarmFilterPane.deselectall)) {
			// setSelected changes the box without firing an action event, so this method is not
			// re-entered.
			getJSelectAll().setSelected(false);
			getCheckListPanel().setAllChecked(false);
			getCheckListPanel().setAllEnable(true);
		}
	}

	/**
	 * This method initializes jDeselectBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJDeselectBtn() {
		if (jDeselectBtn == null) {
			jDeselectBtn = new JButton();
			jDeselectBtn.setPreferredSize(new Dimension(86, 25));
			jDeselectBtn.setText(picker.getString("ui.label.deselectall"));
			// The command sends this button's clicks to the deselect branch of actionPerformed.
			jDeselectBtn.setActionCommand(AlarmFilterPane.deselectall);
			jDeselectBtn.addActionListener(this);
		}
		return jDeselectBtn;
	}

}
