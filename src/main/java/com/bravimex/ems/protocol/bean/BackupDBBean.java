/*
 * Carries one database backup file path as a serializable bean; the path stays null until set.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 数据库备份的结果：备份文件路径
 */
public class BackupDBBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
