/*
 * Shows a modal or ownerless About dialog: an image from the classpath with a localized blurb
 * beneath it, filled in from the manifest of the application jar. The text is built once, when the
 * content panel is first requested, and the window is centered on the screen during construction.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.resource.FilePicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FrmAbout extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private StrPicker picker;
	
	private JPanel jPanel = null;
	private JLabel jLabel = null;

	/**
	 * Ownerless constructor; JDialog's default leaves it non-modal, unlike the owner constructor.
	 */
	public FrmAbout()
	{
		picker = StrPicker.instance();
		initialize();
	}
	
	public FrmAbout(Frame owner) throws HeadlessException {
		super(owner, true);
		picker = StrPicker.instance();
		initialize();
	}
	
	private void initialize(){
		this.setSize(new Dimension(355, 200));
		this.setContentPane(getJPanel());
		this.setTitle(picker.getString("ui.title.about"));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centered using the fixed 355x200 size, e.g. a 1920x1080 screen gives (782, 440).
		this.setLocation((int) (dim.getWidth()-this.getWidth())/2, 
					(int)(dim.getHeight()-this.getHeight())/2);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jLabel = new JLabel();
			URL url = getClass().getResource("/com/bravimex/ems/client/ui/frames/about.gif");
	        Icon icon = new ImageIcon(url);
	        jLabel.setIcon(icon);
			jPanel = new JPanel();
			jPanel.setBackground(Color.WHITE);
			jPanel.setLayout(new BorderLayout());
			jPanel.add(jLabel, BorderLayout.CENTER);

			// The blurb is a format string taking two values: the manifest version, then the build
			// time and release joined by a space.
			String fmt = picker.getString("ui.about.blurb");
			try
			{
			    JarFile jarFile = new JarFile(FilePicker.getJarPath("ems-gui.jar"));
			    Manifest maifest = jarFile.getManifest();
			    String ver = maifest.getMainAttributes().getValue("Manifest-Version");
			    String tm = maifest.getMainAttributes().getValue("Implementation-Time");
			    String st = maifest.getMainAttributes().getValue("Release");
			    fmt = String.format(fmt, ver, tm+" "+st);
			}
			catch(Exception e)
			{
				// Any failure, including a missing jar or a null manifest raising
				// NullPointerException, falls back to fixed version text and an empty second
				// value.
				fmt = String.format(fmt, "1.0.0.17", "");
			}
			jLabel.setText(fmt);
		}
		return jPanel;
	}

}
