/*
 * Bean for one cached picture entry, holding its id, update time and file name; Digester fills it
 * through the setters, and it renders itself as a picture XML fragment, which toString returns
 * without indent.
 */
package com.bravimex.ems.client.ui.utils;

import java.sql.Timestamp;

public class PictureState {
	private int id;
	private Timestamp updateTime;
	private String pictureName;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPictureName() {
		return pictureName;
	}
	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}	
	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public String toXML(String pad){
		pad = null == pad ? "" : pad;
		StringBuffer ret = new StringBuffer();
		// Every line starts with pad and child lines add one tab; values are appended as is, so a
		// null time or name prints as "null".
		ret.append(pad).append("<picture>\n");
		ret.append(pad).append("\t<id>").append(getId()).append("</id>\n");
		ret.append(pad).append("\t<update>").append(getUpdateTime()).append("</update>\n");
		ret.append(pad).append("\t<name>").append(getPictureName()).append("</name>\n");
		ret.append(pad).append("</picture>\n");
		
		return ret.toString();
	}
	
	public String toString(){
		return toXML(null);
	}

}
