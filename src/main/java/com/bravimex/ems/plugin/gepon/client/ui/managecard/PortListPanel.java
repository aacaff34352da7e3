/*
 * Builds a titled panel of numbered port check boxes laid out four per row with GridBagLayout,
 * with an instruction label above them and a note label below, both texts looked up through
 * StrPicker. Each constructor runs initialize, which sizes the box array from count and places the
 * boxes in the grid. After that, getValueAt and setValueAt read and write one box's selection by
 * row and 1-based column.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The port list of trunk
 */
public class PortListPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private StrPicker picker = null;
	private JLabel note = null;
	private JLabel Instructions = null;
	/**
	 * One box per port; index i holds the box labelled i + 1.
	 */
	private JCheckBox checkBoxArray[];
	/**
	 * Sets the array length and the number of grid cells; the default of 24 gives six full rows of
	 * four.
	 */
	private int count = 24; // Port's count

	/**
	 * This is the default constructor
	 */
	public PortListPanel() {
		super();
		initialize();
	}

	public PortListPanel(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public PortListPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public PortListPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	public void initialize() {
		// Sized from count as it stands when initialize runs, so setCount has effect only on a
		// later call to initialize.
		checkBoxArray = new JCheckBox[count];
		picker = StrPicker.instance();
		this.setBorder(BorderFactory.createTitledBorder(null, null,
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font(
						"Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
		this.setLayout(new GridBagLayout());
		// Places the instruction label in grid row 0, spanning the four box columns and centred
		// without stretching.
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.insets = new Insets(2, 2, 2, 2);
		gbc1.gridwidth = 4;
		gbc1.weighty = 1.0;
		gbc1.weightx = 1.0;
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.anchor = GridBagConstraints.CENTER;

		// Places the note at grid row 7, just below the six box rows (1 to 6) that the default
		// count produces, stretched to fill its cell.
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 7;
		gbc2.insets = new Insets(2, 2, 2, 2);
		gbc2.gridwidth = 4;
		gbc2.weighty = 1.5;
		gbc2.weightx = 3.0;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		Instructions = new JLabel(picker.getString("ui.label.trunkassign"));
		note = new JLabel(picker.getString("ui.label.trunknote"));
		GridBagConstraints gbc[] = new GridBagConstraints[count];
		// Fills whole rows of four: box index i * 4 + j goes to column j, row i + 1. For example,
		// i = 2 and j = 3 give index 11, labelled "12", at grid cell (3, 3).
		for (int i = 0; i < count / 4; i++) {
			for (int j = 0; j < 4; j++) {
				checkBoxArray[i * 4 + j] = new JCheckBox(String
						.valueOf(i * 4 + j + 1));
				checkBoxArray[i * 4 + j].setBorder(BorderFactory
						.createTitledBorder(
								null,
								null,
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								new java.awt.Font("Dialog", Font.BOLD, 12),
								new java.awt.Color(51, 51, 51)));
				gbc[i * 4 + j] = new GridBagConstraints();
				gbc[i * 4 + j].gridx = j;
				gbc[i * 4 + j].gridy = i + 1;
				gbc[i * 4 + j].insets = new Insets(2, 2, 2, 2);
				gbc[i * 4 + j].weighty = 1.0;
				gbc[i * 4 + j].weightx = 1.0;
				gbc[i * 4 + j].fill = GridBagConstraints.BOTH;

				this.add(checkBoxArray[i * 4 + j], gbc[i * 4 + j]);
			}
		}
		// Places any boxes that do not make up a full row of four. With count 24, mod is 0 and
		// this loop does not run; with count 26, boxes 25 and 26 would go in columns 0 and 1 of
		// row 7.
		int mod = count % 4;
		for (int x = 0; x < mod; x++) {
			checkBoxArray[count - mod + x] = new JCheckBox(String
					.valueOf(count - mod + x + 1));
			gbc[count - mod + x] = new GridBagConstraints();
			gbc[count - mod + x].gridx = x;
			gbc[count - mod + x].gridy = count / 4 + 1;
			gbc[count - mod + x].insets = new Insets(2, 2, 2, 2);
			gbc[count - mod + x].weighty = 1.0;
			gbc[count - mod + x].weightx = 1.0;
			gbc[count - mod + x].fill = GridBagConstraints.BOTH;
			this.add(checkBoxArray[count - mod + x], gbc[count - mod + x]);
		}
		// Port 1 stays visible, but the user cannot toggle it.
		checkBoxArray[0].setEnabled(false);
		this.add(Instructions, gbc1);
		this.add(note, gbc2);
	}

	public boolean getValueAt(int row, int col) {

		// Rows start at 0 and columns at 1. For example, row 1, col 2 gives index 5, the box
		// labelled "6"; an index outside 0 to count - 1 throws ArrayIndexOutOfBoundsException.
		return checkBoxArray[row * 4 + col - 1].isSelected();
	}

	public void setValueAt(boolean value, int row, int col) {
		checkBoxArray[row * 4 + col - 1].setSelected(value);
	}

	public void setCount(int i) {
		count = i;
	}

	public int getCount() {
		return count;
	}
}
