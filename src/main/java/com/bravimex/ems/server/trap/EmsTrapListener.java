package com.bravimex.ems.server.trap;

import com.adventnet.snmp.beans.TrapListener;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;

/**
 * @Description: 自定义陷阱监听接口
 */
public interface EmsTrapListener extends TrapListener {
	/**
	 * 接收EMS转发的告警陷阱
	 * 
	 * @param e
	 */
	public void receivedTrap(ExTrapInfo e);
}
