/*
 * An abstract panel that passes all four standard JPanel constructors through unchanged.
 * Subclasses must implement showDevice to display the given device node.
 */
package com.bravimex.ems.client.ui.top;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class BasicDevConsolePane extends JPanel {
	
	private static final long serialVersionUID = 1L;

	public BasicDevConsolePane() {
		super();
	}

	/**
	 * @param isDoubleBuffered
	 */
	public BasicDevConsolePane(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	/**
	 * @param layout
	 */
	public BasicDevConsolePane(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public BasicDevConsolePane(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
	
	/**
	 * @param device
	 */
	public abstract void showDevice( BasicDeviceTreeNode device );
}
