package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply that carries a PictureInfo; code 27 gives 0x8000001B.
 */
public class DeleteImageFileAck extends NVProtocol{
	private static final long serialVersionUID = 1L;
	
	private PictureInfo info;
	
	@Override
	public int getCommand() {
		return 0x80000000 | 27;
	}

	/**
	 * The argument is stored as is; getDataBean returns the same reference.
	 */
	public void setDataBean(PictureInfo imageinfo) {
		this.info = imageinfo;
	}

	@Override
	public PictureInfo getDataBean() {
		return info;
	}
	
}
