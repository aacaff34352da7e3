/*
 * Horizontal status bar of label cells, added left to right by addCell and addressed by their
 * order of addition. showStatusMsg sets the text of one cell. The index counts only labels, not
 * the spacing struts, and an index out of range throws from List.get.
 */
package com.bravimex.ems.utils.component;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusBar extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private List<JLabel> cells = null;

	public StatusBar() {
		initialize();
	}

	public StatusBar(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public StatusBar(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public StatusBar(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}
	
	/**
	 * Replaces any layout given to the constructor with a horizontal BoxLayout.
	 */
	private void initialize() {
		BoxLayout layout = new BoxLayout(this, BoxLayout.X_AXIS);
		this.setLayout(layout);
		this.setPreferredSize(new Dimension(60, 24));
		
		cells = new ArrayList<JLabel>();
		setBorder(new BevelBorder(BevelBorder.LOWERED));
		setSize(new Dimension(307, 24));
	}
	
	/**
	 * Only the preferred width is set; the height stays that of an empty label. Every cell after
	 * the first is preceded by a 20-pixel strut.
	 */
	public void addCell(int width) {
		JLabel lb = new JLabel();
		lb.setHorizontalTextPosition(JLabel.LEFT);
		Dimension dim = lb.getPreferredSize();
		dim.width = width;
		lb.setPreferredSize(dim);
		if(cells.size() > 0)
			add(Box.createHorizontalStrut(20));
		add(lb);
		
		cells.add(lb);
	}
	
	public void showStatusMsg(String msg, int cellidx) {
		JLabel lb = cells.get(cellidx);
		lb.setText(msg);
	}

}
