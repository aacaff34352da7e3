/*
 * Declares one callback that receives an NVProtocol message with its MINA IoSession.
 */
package com.bravimex.ems.client.transport;

import com.bravimex.ems.protocol.NVProtocol;

import org.apache.mina.common.IoSession;

/**
 * <p>
 * Description: 接受服务器推送消息的监听器
 * </p>
 */
public interface PushedMessageListener
{
	public void handleNotify(IoSession session,NVProtocol msg);
}
