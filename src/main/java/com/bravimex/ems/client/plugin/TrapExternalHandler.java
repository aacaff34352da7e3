package com.bravimex.ems.client.plugin;

import com.bravimex.ems.protocol.bean.TrapBean;

/**
 * 收到的trap，交给外部来处理，<br>
 * 本程序提供trap的外部处理，开发人员可以根据每个不同的分析仪来进行trap内容的处理，不过要注意效率问题
 * @see PluginManager
 */
public interface TrapExternalHandler {
	
	/**
	 * 处理trap
	 * @param trap
	 */
	public void handleTrap(TrapBean trap);
}
