package com.bravimex.ems.dbclient.exbeans;

import com.bravimex.ems.dbclient.beans.TopMapInfo;
import java.io.Serializable;

/**
 * A topology map plus the name and extension of its picture (a row of v_topmap_info).
 */
public class ExTopMapInfo extends TopMapInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both start empty rather than null.
	 */
	private String pictureName = "";
	private String ext = "";

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
