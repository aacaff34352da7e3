/*
 * Declares a contract for loading and saving configuration; implementers choose the storage.
 */
package com.bravimex.ems.utils;

public interface IConfigure {

	// 加载配置
	public abstract void load();

	// 保存配置
	public abstract void save();
}
