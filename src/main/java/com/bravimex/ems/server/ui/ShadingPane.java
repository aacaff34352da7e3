package com.bravimex.ems.server.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JPanel;

/**
 * <p>
 * A panel with image(texture)
 * </p>
 * 
 */
public class ShadingPane extends JPanel
{
	private static final long serialVersionUID = 1L;
	// Texture image.
	private Image shadingImg = null;

	/**
	 * Constructor for ShadingPane.java.
	 */
	public ShadingPane()
	{
		super();
		initialize();
	}

	/**
	 * Constructor for ShadingPane.java.
	 * 
	 * @param layout
	 *            LayoutManager
	 */
	public ShadingPane(LayoutManager layout)
	{
		super(layout);
		initialize();
	}

	/**
	 * Constructor for ShadingPane.java.
	 * 
	 * @param isDoubleBuffered
	 *            boolean
	 */
	public ShadingPane(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		initialize();
	}

	/**
	 * Constructor for ShadingPane.java.
	 * 
	 * @param layout
	 *            LayoutManager
	 * @param isDoubleBuffered
	 *            boolean
	 */
	public ShadingPane(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
		initialize();
	}

	/**
	 * Init all parameters and load image.
	 */
	private void initialize()
	{
		// Load texture image.
		URL url = getClass().getResource("/com/bravimex/ems/server/ui/shading.jpg");
		if (url != null)
		{
			shadingImg = Toolkit.getDefaultToolkit().createImage(url);
			MediaTracker tracker = new MediaTracker(this);
			if (null != shadingImg) tracker.addImage(shadingImg, 0);
			try
			{
				// This blocks until the image is loaded, so the first paint has real dimensions.
				// Load errors are ignored, and a non-null image is still drawn.
				tracker.waitForID(0);
				if (tracker.isErrorAny())
				{
					// access err
				}
			}
			catch (Exception e)
			{}
		}
	}

	/**
	 * Paint componet.
	 * 
	 * @param g
	 */
	public void paintComponent(Graphics g)
	{
		// Forces opacity so super fills the background before the tiles are drawn.
		setOpaque(true);
		super.paintComponent(g);
		if (null == shadingImg) return;
		Dimension d = this.getSize();
		// Draw image.
		int imgw = shadingImg.getWidth(this);
		int imgh = shadingImg.getHeight(this);
		// The size is -1 while unknown. Clamping it to 1 keeps the loop step positive, since a
		// step of zero or less would never end the loops.
		imgw = 0 >= imgw ? 1 : imgw;
		imgh = 0 >= imgh ? 1 : imgh;
		// Tiles start at the top left. The last row and column are clipped at the panel edge.
		for (int x = 0; x < d.width; x += imgw)
			for (int y = 0; y < d.height; y += imgh)
				g.drawImage(shadingImg, x, y, imgw, imgh, this);
	}
}
