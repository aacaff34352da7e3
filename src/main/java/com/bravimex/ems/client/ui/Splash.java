/*
 * Borderless startup window showing a background image with a progress bar beneath it. Callers use
 * showSplsh to create and centre it, then setMax, then nextStep per stage, then dispose. The
 * status text is painted by the inner label on a translucent strip over the image bottom rather
 * than set as label text.
 */
package com.bravimex.ems.client.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class Splash extends JWindow {
	private static final long serialVersionUID = 1L;
	
	private SplashLabel lblBack = null;
	private JProgressBar pbar = null;
	private JPanel jPanel = null;
	public Splash(){
		super();
		initialize();
	}

	private void initialize() {
		// Starting size only; getJPanel resizes the window to the loaded image.
		this.setSize(new Dimension(698, 538));
		this.setContentPane(getJPanel());
	}
	
	private JProgressBar getPbar() {
		if (pbar == null) {
			pbar = new JProgressBar();
			// Default range, meant to be replaced through setMax.
			pbar.setMaximum(1000);
			pbar.setStringPainted(false);
		}
		return pbar;
	}
	
	public static Splash showSplsh(){
		Splash sp = new Splash();
		// Centres on the window's screen; e.g. a 1920x1080 screen at 0,0 and a 698x538 window
		// gives location 611,271.
		Rectangle screenRect = sp.getGraphicsConfiguration().getBounds();

		sp.setLocation(screenRect.x + screenRect.width/2 - sp.getSize().width/2,
		   screenRect.y + screenRect.height/2 - sp.getSize().height/2);
		sp.setVisible(true);
		return sp;
	}

	public void setMax(int max){
		getPbar().setMaximum(max);
	}
	

	/**
	 * lblBack exists here because the constructor builds the panel. Values past the maximum are
	 * clamped by the progress bar model, so extra steps leave it full.
	 */
	public void nextStep(String tip,int inc){
		lblBack.setTextout(tip);
		getPbar().setValue(getPbar().getValue() + inc);
		getPbar().repaint();
	}
	private JPanel getJPanel() {
		if ( null == jPanel) {
			// The label goes in row 0 and takes all spare space in both directions; the bar goes
			// in row 1 and stretches only horizontally.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 1);
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridy = 0;

			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			lblBack = new SplashLabel();
			ImageIcon ico = new ImageIcon(
					this.getClass().getResource("/com/bravimex/ems/client/ui/ft.jpg"));
			if (null != ico) {
				// The window takes the image's size, so the image fills the label without scaling.
				int w = ico.getIconWidth();
				int h = ico.getIconHeight();
				this.setSize(w, h);
			}
			lblBack.setIcon(ico);
			lblBack.setFont(new Font("Dialog", Font.BOLD, 12));
			lblBack.setForeground(Color.white);
			
			jPanel.add(lblBack, gridBagConstraints);
			jPanel.add(getPbar(), gridBagConstraints1);
		}
		return jPanel;
	}
	
	protected class SplashLabel extends JLabel {
		private static final long serialVersionUID = 1L;
		/**
		 * Starts empty, so nothing is written in the strip before the first nextStep.
		 */
		private String tip = "";
		public SplashLabel() {
			super();
		}
		
		public void setTextout(String tip) {
			this.tip = tip;
			repaint();
		}
		
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Rectangle rect = getBounds();
			// translucent strip at the bottom for the status text
			g.setColor(new Color(0, 0, 145, 150));
			// A 15 pixel strip along the bottom; alpha 150 of 255 lets the image show through.
			g.fillRect(0, rect.height - 15, rect.width-1, 15);
			g.setColor(Color.WHITE);
			// Text starts 2 pixels from the left, with its baseline on the label's bottom edge,
			// inside the strip.
			g.drawChars(tip.toCharArray(), 0, tip.length(), 2, rect.height);
		}
	}
}
