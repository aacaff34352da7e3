/*
 * Filters a Swing file chooser to directories and files ending in .jpg, .gif or .bmp, compared
 * case-insensitively.
 */
package com.bravimex.ems.client.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The accept filter for image file upload by the user.
 * 
 */
class MyFilter extends FileFilter {

	private static String JPG = ".jpg";
	private static String GIF = ".gif";
	private static String BMP = ".bmp";

	public boolean accept(File file) {
		String filename = file.getName().toLowerCase();
		// Directories always pass, so folders stay visible in the chooser.
		if (file.isDirectory())
			return true;
		boolean ret = filename.endsWith(JPG);
		ret = ret || filename.endsWith(GIF);
		ret = ret || filename.endsWith(BMP);
		return ret;
	}

	public String getDescription() {
		return "*.jpg; *.gif; *.bmp";
	}
}
