/*
 * Serializable update request naming a table by its TableCode value and carrying the new record as
 * an untyped object.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 设置表的新需要更新的记录信息
 */
public final class UpdateDBBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**数据表代码*/
	private int tblCode=0;
		
	/**新记录*/
	private Object newValue;

	public Object getNewValue() {
		return newValue;
	}

	public void setNewValue(Object newValue) {
		this.newValue = newValue;
	}

	public int getTblCode() {
		return tblCode;
	}

	public void setTblCode(int tblCode) {
		this.tblCode = tblCode;
	}

	/**
	 * The table code prints in decimal, e.g. TBL_TOPMAP_INFO gives TableCode:19; a null newValue
	 * prints as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\tTableCode:" + this.getTblCode());
		sb.append("\tNewValue:").append(newValue);	
		return sb.toString();
	}
}
