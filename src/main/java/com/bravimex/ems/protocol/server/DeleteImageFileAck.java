/*
 * Reply carrying one PictureInfo: setDataBean stores it, and getDataBean, with its return type
 * narrowed to PictureInfo, hands back the same reference, or null before any set.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public class DeleteImageFileAck extends NVProtocol{
	private static final long serialVersionUID = 1L;
	
	private PictureInfo info;
	
	@Override
	public int getCommand() {
		return CommandCode.CM_DELETEIMAGE_ACK;
	}

	public void setDataBean(PictureInfo imageinfo) {
		this.info = imageinfo;
	}

	@Override
	public PictureInfo getDataBean() {
		return info;
	}
	
}
