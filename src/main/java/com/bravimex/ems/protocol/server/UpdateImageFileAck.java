/*
 * Reply carrying one PictureInfo, which setDataBean stores and getDataBean returns typed; apart
 * from its command code, it matches DeleteImageFileAck and SendImageFileAck.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public class UpdateImageFileAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	private PictureInfo info;

	@Override
	public int getCommand() {
		return CommandCode.CM_UPDATEIMAGE_ACK;
	}

	public void setDataBean(PictureInfo imageinfo) {
		this.info = imageinfo;
	}

	@Override
	public PictureInfo getDataBean() {
		return info;
	}

}
