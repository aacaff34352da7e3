/*
 * Shows the details of a selected MIB node, trap or textual convention in a read-only form of
 * labels and text fields laid out with a GridBagLayout. Every constructor runs initialize, which
 * creates the labels, sets their text through iniLocalUI and places each label beside its lazily
 * created field, so the fields exist before any showMibNode call. Each showMibNode overload writes
 * every displayed field, setting it from the object or clearing it, so values from the previously
 * shown object do not remain. Text for labels and access levels comes from the StrPicker instance
 * by key.
 */
package com.bravimex.ems.client.snmps;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MibNodePane extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private JLabel lblHost=null;
	private JLabel lblPort=null;
	private JLabel lblPubCommn=null;
	private JLabel lblPriCommn=null;
	private JLabel lblSetValue=null;
	
	/**
	 * Caption labels for the displayed fields. initialize creates them before calling iniLocalUI,
	 * which sets text on each one and would otherwise dereference null.
	 */
	private JLabel lblObjID=null;
	private JLabel lblSyntax=null;
	private JLabel lblStatus=null;
	private JLabel lblAccess=null;
	private JLabel lblReference=null;
	private JLabel lblIndex=null;
	private JLabel lblIntOID=null;
	private JLabel lblDescript=null;
	private JLabel lblUnit=null;
	
	private JButton btnSet=null;
	/**
	 * Read-only fields, each created by its own getter on first use. Code in this class reaches
	 * them through the getters, so the getter is the one place that makes each field non-editable.
	 */
	private JTextField txtObjID=null,txtSyntax=null,txtStatus=null,txtAccess=null,txtReference=null;
	private JTextField txtIndex=null,txtIntOID=null,txtUnit=null;
	private JScrollPane scrDescript=null;
	private JTextArea txtDescript=null;

	/**
	 * Source of localized display text, looked up by keys such as ui.label.oid.
	 */
	private StrPicker picker=StrPicker.instance();
	
	/**
	 * Constructor for MibNodePane
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public MibNodePane(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		// initialize replaces the given layout with a GridBagLayout, so the layout argument does
		// not stay in effect.
		initialize();
	}
	
	/**
	 * Constructor for MibNodePane
	 * @param layout
	 */
	public MibNodePane(LayoutManager layout) {
		super(layout);
		initialize();
	}
	
	/**
	 * Constructor for MibNodePane
	 * @param isDoubleBuffered
	 */
	public MibNodePane(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	/**
	 * Constructor for MibNodePane
	 */
	public MibNodePane() {
		initialize();
	}

	/**
	 * Fills all nine fields from the node. Syntax falls back to an empty string when the node has
	 * none, and the index field shows the boolean as "true" or "false". Access goes through
	 * getAccessDesc, so an access code it does not list shows as blank.
	 */
	public void showMibNode(MibNode node){
		getTxtObjID().setText(node.getOIDString());
		getTxtSyntax().setText(node.getSyntax()!=null ? node.getSyntax().getDescription() : "");
		getTxtStatus().setText(node.getStatus());
		getTxtAccess().setText(getAccessDesc(node.getAccess()));
		getTxtReference().setText(node.getReference());
		getTxtUnit().setText(node.getUnits());
		getTxtIndex().setText(String.valueOf(node.isIndex()));
		getTxtIntOID().setText(node.getNumberedOIDString());
		getTxtDescript().setText(node.getDescription());
	}

	/**
	 * A trap supplies only its enterprise OID, shown in the numeric OID field, and its
	 * description. The other fields are blanked so that nothing from a previously shown node
	 * remains.
	 */
	public void showMibNode(MibTrap trap){
		getTxtObjID().setText("");
		getTxtSyntax().setText("");
		getTxtStatus().setText("");
		getTxtAccess().setText("");
		getTxtReference().setText("");
		getTxtIndex().setText("");
		getTxtUnit().setText("");
		getTxtIntOID().setText(trap.getEnterprise().toString());
		getTxtDescript().setText(trap.getDescription());
	}
	
	/**
	 * The convention's name first goes into the syntax field. Each branch below then overwrites
	 * syntax with the equivalent name plus its enumeration, range or size, and writes the
	 * description area.
	 */
	public void showMibNode(MibTC tc){
		getTxtObjID().setText("");
		getTxtSyntax().setText(tc.getName());
		getTxtStatus().setText("");
		getTxtAccess().setText("");
		getTxtReference().setText("");
		getTxtIndex().setText("");
		getTxtUnit().setText("");
		getTxtIntOID().setText("");
		
		if(tc.isEnumerated())
		{
			// The enumerated and ranged branches expect the description to contain '{' and a later
			// '}'. Without them, indexOf returns -1 and substring throws. For a description such
			// as INTEGER { up(1), down(2) }, descsub is { up(1), down(2) }, and syntax becomes the
			// equivalent name followed by that text.
			String desc=tc.getDescription()+"\n";
			String descsub=desc.substring( desc.indexOf('{'),desc.indexOf('}')+1);
			getTxtSyntax().setText(tc.getEquivname()+descsub);
			// Puts the opening brace at the end of its own line and starts each item on a new line
			// indented by a tab. The example becomes "INTEGER {", then "\t up(1),", then "\t
			// down(2) ", then "}" on the last line. The escaped braces keep { and } literal in
			// both the regex and the replacement. replaceAll breaks the text at every comma,
			// including any outside the braces.
			desc=desc.replaceFirst("\\{", "\\{\n\t");
			desc=desc.replaceAll(",", ",\n\t");
			desc=desc.replaceFirst("\\}", "\n\\}");
			// The convention's own description is shown above the formatted text.
			getTxtDescript().setText(tc.getTCDescription()+"\n"+desc);
		}else if(tc.isRanged())
		{
			String desc=tc.getDescription()+"\n";
			String descsub=desc.substring( desc.indexOf('{'),desc.indexOf('}')+1);
			getTxtSyntax().setText(tc.getEquivname()+descsub);
			// Same steps as the enumerated case but without tab indentation. The description area
			// then shows only the formatted text, without the TC description.
			desc=desc.replaceFirst("\\{", "\\{\n");
			desc=desc.replaceAll(",", ",\n");
			desc=desc.replaceFirst("\\}", "\n\\}");
			getTxtDescript().setText(desc);
		}else if(tc.isConstrained())
		{
			// Size-based conventions show the equivalent name with the size in parentheses. For
			// example, a size of 255 gives the equivalent name followed by (255).
			getTxtSyntax().setText(tc.getEquivname()+"("+tc.getSize()+")");
			getTxtDescript().setText(tc.getTCDescription()+"\n"+tc.getDescription());
		}else{
			// Any other convention is displayed exactly as a constrained one is.
			getTxtSyntax().setText(tc.getEquivname()+"("+tc.getSize()+")");
			getTxtDescript().setText(tc.getTCDescription()+"\n"+tc.getDescription());
		}
	}
	
	/**
	 * Maps an access code to localized text. Only the six listed codes have a label; any other
	 * value, including negatives, returns an empty string, so the field is left blank.
	 */
	private String getAccessDesc(int access){
		switch(access){
		case 0:
			return picker.getString("ui.label.notaccessible");
		case 1:
			return picker.getString("ui.label.accfornotify");
		case 0xaaaa:
			return picker.getString("ui.label.readonly");
		case 0xaaab:
			return picker.getString("ui.label.writeonly");
		case 0xaaba:
			return picker.getString("ui.label.readwrite");
		case 0xaabc:
			return picker.getString("ui.label.readcreate");
		default:
			return "";
		}
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The layout is set here rather than in the constructors, so every constructor ends with
		// the same GridBagLayout.
		setLayout(new GridBagLayout());
		// Gives a starting size; a parent's layout manager can still resize the panel.
		setSize(new Dimension(600, 400));
		lblHost=new JLabel();
		lblPort=new JLabel();
		lblPubCommn=new JLabel();
		lblPriCommn=new JLabel();
		lblSetValue=new JLabel();

		lblObjID=new JLabel();
		lblSyntax=new JLabel();
		lblStatus=new JLabel();
		lblAccess=new JLabel();
		lblReference=new JLabel();
		lblIndex=new JLabel();
		lblIntOID=new JLabel();
		lblDescript=new JLabel();
		lblUnit=new JLabel();
		
		// Must run after the labels above are created, because it sets text on each of them.
		iniLocalUI();
		GridBagConstraints gridBagConstraint;
		
		// Each component gets a fresh GridBagConstraints. Rows start at 3, and nothing occupies
		// rows 0 to 2, so GridBagLayout gives those rows no height. Labels sit in columns 0 and 2
		// with weightx 0, and fields sit in columns 1 and 3 with weightx 1, so extra width goes
		// only to the fields.
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=0;
		gridBagConstraint.gridy=3;
		gridBagConstraint.weightx=0;
		gridBagConstraint.ipady=0;
		add(lblObjID, gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=1;
		gridBagConstraint.gridy=3;
		// The OID field spans columns 1 to 3, matching the full width of the paired label and
		// field rows below.
		gridBagConstraint.gridwidth=3;
		gridBagConstraint.weightx=1;
		add(getTxtObjID(), gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=0;
		gridBagConstraint.gridy=4;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		add(lblSyntax, gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=1;
		gridBagConstraint.gridy=4;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=1;
		add(getTxtSyntax(), gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=2;
		gridBagConstraint.gridy=4;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		add(lblStatus, gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=3;
		gridBagConstraint.gridy=4;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=1;
		add(getTxtStatus(), gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=0;
		gridBagConstraint.gridy=5;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		add(lblAccess, gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=1;
		gridBagConstraint.gridy=5;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=1;
		add(getTxtAccess(), gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=2;
		gridBagConstraint.gridy=5;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		add(lblReference, gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=3;
		gridBagConstraint.gridy=5;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=1;
		add(getTxtReference(), gridBagConstraint);

		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=0;
		gridBagConstraint.gridy=6;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		add(lblIndex, gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=1;
		gridBagConstraint.gridy=6;
		gridBagConstraint.weightx=1;
		// gridwidth is left at its default of 1, the same as the other single-column fields.
		add(getTxtIndex(), gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=2;
		gridBagConstraint.gridy=6;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		add(lblUnit, gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=3;
		gridBagConstraint.gridy=6;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=1;
		add(getTxtUnit(), gridBagConstraint);

		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=0;
		gridBagConstraint.gridy=7;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		add(lblIntOID, gridBagConstraint);		

		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=1;
		gridBagConstraint.gridy=7;
		// The numeric OID field spans three columns, like the OID field at the top.
		gridBagConstraint.gridwidth=3;
		gridBagConstraint.weightx=1;		
		add(getTxtIntOID(), gridBagConstraint);
		
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=0;
		gridBagConstraint.gridy=8;
		gridBagConstraint.gridwidth=1;
		gridBagConstraint.weightx=0;
		// This second anchor replaces NORTHEAST. With fill BOTH the label fills its cell, so the
		// anchor has little visible effect.
		gridBagConstraint.anchor=GridBagConstraints.WEST;
		add(lblDescript, gridBagConstraint);
				
		gridBagConstraint=new GridBagConstraints();
		gridBagConstraint.insets=new Insets(2, 2, 2, 2); 
		gridBagConstraint.fill=GridBagConstraints.BOTH;
		gridBagConstraint.anchor=GridBagConstraints.NORTHEAST;
		gridBagConstraint.gridx=1;
		gridBagConstraint.gridy=8;
		gridBagConstraint.gridwidth=3;
		// gridheight 0 equals GridBagConstraints.REMAINDER, making the description the last
		// component in its columns. weighty 10 is the only nonzero vertical weight, so all extra
		// height goes to the description.
		gridBagConstraint.gridheight=0;
		gridBagConstraint.weightx=1;
		gridBagConstraint.weighty=10;
		gridBagConstraint.anchor=GridBagConstraints.NORTHWEST;
		add(getScrDescript(), gridBagConstraint);
	}

	/**
	 * Sets label and button text from the picker. It relies on the labels already existing and
	 * obtains the button through getBtnSet, which creates it. The OID and numeric OID labels share
	 * the ui.label.oid key.
	 */
	private void iniLocalUI(){
		lblHost.setText(picker.getString("ui.label.host"));
		lblPort.setText(picker.getString("ui.label.port"));
		lblPubCommn.setText(picker.getString("ui.label.pubcommunity"));
		lblPriCommn.setText(picker.getString("ui.label.pricommunity"));
		lblSetValue.setText(picker.getString("ui.label.setvalue"));
		
		lblObjID.setText(picker.getString("ui.label.oid"));
		lblSyntax.setText(picker.getString("ui.label.syntax"));
		lblStatus.setText(picker.getString("ui.label.status"));
		lblAccess.setText(picker.getString("ui.label.access"));
		lblReference.setText(picker.getString("ui.label.reference"));
		lblIndex.setText(picker.getString("ui.label.index"));
		lblIntOID.setText(picker.getString("ui.label.oid"));
		lblDescript.setText(picker.getString("ui.label.desc"));
		lblUnit.setText(picker.getString("ui.label.unit"));
		
		getBtnSet().setText(picker.getString("ui.btn.set"));
	}
	
	/**
	 * This method initializes btnSet
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet() {
		// Created once on first request; later calls return the same button.
		if (null == btnSet) {
			btnSet = new JButton();
			btnSet.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
				}
			});
		}
		return btnSet;
	}

	/**
	 * This method initializes txtObjID	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtObjID() {
		// Lazy getter pattern used by every field getter below: the first call creates a
		// non-editable field, and later calls return the same instance.
		if (null == txtObjID) {
			txtObjID = new JTextField();
			txtObjID.setEditable(false);
		}
		return txtObjID;
	}

	/**
	 * This method initializes scrDescript	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrDescript() {
		if (null == scrDescript) {
			scrDescript = new JScrollPane();
			// Sets the starting preferred size. With fill BOTH and weighty 10 from initialize, the
			// pane grows to take the remaining height.
			scrDescript.setPreferredSize(new Dimension(9, 81));
			// Wraps the description area so long text can scroll. Calling getTxtDescript here
			// creates the area if it does not exist yet.
			scrDescript.setViewportView(getTxtDescript());
		}
		return scrDescript;
	}

	/**
	 * This method initializes txtSyntax	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtSyntax() {
		if (null == txtSyntax) {
			txtSyntax = new JTextField();
			txtSyntax.setEditable(false);
		}
		return txtSyntax;
	}

	/**
	 * This method initializes txtAccess	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtAccess() {
		if (null == txtAccess) {
			txtAccess = new JTextField();
			txtAccess.setEditable(false);
		}
		return txtAccess;
	}

	/**
	 * This method initializes txtDescript	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTxtDescript() {
		if (null == txtDescript) {
			txtDescript = new JTextArea();
			txtDescript.setEditable(false);
			// Copies the background of the non-editable access field, so the read-only area
			// matches the other fields. getTxtAccess creates that field first if needed.
			txtDescript.setBackground(getTxtAccess().getBackground());
		}
		return txtDescript;
	}

	/**
	 * This method initializes txtUnit	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtUnit() {
		if (null == txtUnit) {
			txtUnit = new JTextField();
			txtUnit.setEditable(false);
		}
		return txtUnit;
	}

	/**
	 * This method initializes txtIndex	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtIndex() {
		if (null == txtIndex) {
			txtIndex = new JTextField();
			txtIndex.setEditable(false);
		}
		return txtIndex;
	}

	/**
	 * This method initializes txtIntOID	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtIntOID() {
		if (null == txtIntOID) {
			txtIntOID = new JTextField();
			txtIntOID.setEditable(false);
		}
		return txtIntOID;
	}

	/**
	 * This method initializes txtReference	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtReference() {
		if (null == txtReference) {
			txtReference = new JTextField();
			txtReference.setEditable(false);
		}
		return txtReference;
	}

	/**
	 * This method initializes txtStatus	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtStatus() {
		// Last of the lazily created read-only fields; it follows the same pattern as getTxtObjID.
		if (null == txtStatus) {
			txtStatus = new JTextField();
			txtStatus.setEditable(false);
		}
		return txtStatus;
	}

}
