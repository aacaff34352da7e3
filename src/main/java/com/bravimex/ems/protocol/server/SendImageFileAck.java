/*
 * Reply carrying one PictureInfo that getDataBean returns typed; it has the same shape as
 * DeleteImageFileAck and UpdateImageFileAck and differs only in the command code.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * 发送图片数据应答
 */
public class SendImageFileAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	private PictureInfo info;

	@Override
	public int getCommand() {
		return CommandCode.CM_SENDIMAGE_ACK;
	}

	public void setDataBean(PictureInfo info) {
		this.info = info;
	}

	@Override
	public PictureInfo getDataBean() {
		return this.info;
	}
}
