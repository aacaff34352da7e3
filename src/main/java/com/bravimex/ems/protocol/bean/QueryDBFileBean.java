/*
 * Serializable bean holding the backup file names as an array, stored and returned as the same
 * reference without copying.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 服务器上的数据库备份文件列表
 */
public class QueryDBFileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String[] fileList;

	public String[] getFileList() {
		return fileList;
	}

	public void setFileList(String[] fileList) {
		this.fileList = fileList;
	}
}
