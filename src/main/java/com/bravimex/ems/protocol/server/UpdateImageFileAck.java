package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply that carries a PictureInfo.
 */
public class UpdateImageFileAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	private PictureInfo info;

	@Override
	public int getCommand() {
		// 0x80000000 | 14 gives 0x8000000E.
		return 0x80000000 | 14;
	}

	public void setDataBean(PictureInfo imageinfo) {
		this.info = imageinfo;
	}

	@Override
	public PictureInfo getDataBean() {
		return info;
	}

}
