/*
 * Serializable bean carrying one backup file name string, null until set, for a database restore.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 要恢复的数据库备份文件名
 */
public class RestoreDBFileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String filename;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
