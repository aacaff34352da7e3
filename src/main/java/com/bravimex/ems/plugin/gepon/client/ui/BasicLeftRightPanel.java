/*
 * Base panel made of a horizontal split pane that fills the panel, with an empty scroll pane on
 * its left side. The protected getters let subclasses reach both parts to fill the left scroll
 * pane and set the right side. Every constructor ends in initialize(), so a layout passed to a
 * constructor is replaced by a BorderLayout.
 */
package com.bravimex.ems.plugin.gepon.client.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class BasicLeftRightPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JSplitPane jSplitPane = null;
	private JScrollPane jScrollPane = null;
	/**
	 * This is the default constructor
	 */
	public BasicLeftRightPanel() {
		super();
		initialize();
	}

	public BasicLeftRightPanel(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public BasicLeftRightPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public BasicLeftRightPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// 492 by 247 pixels is only a starting size; a parent layout manager may resize the panel.
		this.setSize(new Dimension(492, 247));
		this.add(getJSplitPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	protected JSplitPane getJSplitPane() {
		// Built once on first request, which initialize() makes; the divider starts 150 pixels
		// from the left and can be collapsed with one click.
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setDividerLocation(150);
			jSplitPane.setDividerSize(6);
			jSplitPane.setLeftComponent(getJScrollPane());
			jSplitPane.setOneTouchExpandable(true);
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	protected JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
		}
		return jScrollPane;
	}

}
