package com.bravimex.ems.utils.component;

/**
 * log视图的接口类，实现特定要求的log视图可以使用此接口。
 * 目前主要用于{@link BulkMibTableNavigator BulkMibTableNavigator} 与其它视图的联动。
 */
public interface ILoggerView {
	/**
	 * 添加Log输出。
	 * @param str String 
	 * @param lineFeed boolean 是否换行
	 */
	public void addLogger(String str, boolean lineFeed);
	
	/**
	 * 添加Log输出。
	 * @param str String
	 */
	public void addLogger(String str);
}
