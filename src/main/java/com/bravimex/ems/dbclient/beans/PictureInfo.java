/*
 * Holds one picture record together with its raw bytes. loadPicture fills the bytes from a file on
 * disk, and the other members are plain accessors. toString gives the name, so a list or combo box
 * shows it.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A map picture (a row of t_picture_info); the file is named picName + "." + ext.
 */
public class PictureInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String picName = "";
	private int size;
	private String ext = "";
	private Timestamp modDate;
	private byte[] picture;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public Timestamp getModDate() {
		return modDate;
	}

	public void setModDate(Timestamp modDate) {
		this.modDate = modDate;
	}

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	/**
	 * Reads the picture file from the given directory (ending with a separator) into picture.
	 */
	public void loadPicture(String dir) throws IOException {
		// dir is joined to the name with no separator added, so "maps/" with picName "floor1" and
		// ext "png" opens "maps/floor1.png", while "maps" would open "mapsfloor1.png".
		File file = new File(dir + picName + "." + ext);
		FileInputStream in = new FileInputStream(file);
		try {
			// The whole file is read in one call and replaces picture; size is not changed here.
			picture = in.readAllBytes();
		} finally {
			// Closing in finally releases the file handle even when the read throws, and the
			// exception still reaches the caller.
			in.close();
		}
	}

	@Override
	public String toString() {
		return picName;
	}
}
