/*
 * Serializable bean naming one topology map image to delete, by its record id and file name; the
 * id defaults to 0 and the name to null.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 要删除的拓扑图位图：记录ID和文件名
 */
public class DeleteImageFileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int imageId;
	private String imageFileName;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}
}
