/*
 * Base for protocol messages: subclasses give the command code and payload bean, while each
 * message carries a serial number and error code that ProtocolChecker compares to pair a reply
 * with its request.
 */
package com.bravimex.ems.protocol;

import java.io.Serializable;

public abstract class NVProtocol
implements Serializable{
	private 	 int		 errorcode=0;
	private      int         serialno;

	/**
	 * 获取协议号
	 * 
	 * @return 协议号
	 */
	public abstract int getCommand();


	public int getSerialNO() {
		return serialno;
	}
	
	public void setSerialNO(int serialNO)
	{
		this.serialno=serialNO;
	}

	/**
	 * 返回错误码
	 * 
	 * @return int
	 */
	public int getErrorCode() {
		return this.errorcode;
	}

	/**
	 * 设置错误码
	 * 
	 * @param error
	 *            错误码
	 */
	public void setErrorCode(int error) {
		this.errorcode = error;
	}

	public abstract Object getDataBean();

	/**
	 * Command and error code print as unsigned hex and the serial number as decimal, e.g. command
	 * 0x80000001 gives CommandID:80000001.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CommandID:" + Integer.toHexString(this.getCommand())
				+ "\n");
		 sb.append("Serial No." + this.getSerialNO() + "\n");
		sb.append("ErrorCode:" + Integer.toHexString(this.getErrorCode())
				+ "\n");
		if (null != this.getDataBean()) {
			sb.append(this.getDataBean().toString());
		}
		return sb.toString();
	}

}
