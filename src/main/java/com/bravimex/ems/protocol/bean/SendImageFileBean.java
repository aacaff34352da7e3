/*
 * Serializable carrier for a topology map bitmap file: its raw bytes and file name, with the byte
 * array held by reference, not copied.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 发送拓扑图位图文件<BR>
 */
public class SendImageFileBean 
	implements Serializable
{
	private static final long serialVersionUID = 1L;
	private  byte[] b;
	private  String filename;
	
	public void setByteArray(byte[] by)
	{
		b = by;
	}
	
	public byte[] getByteArray()
	{
		return b;
	}
	
	public void setFileName(String name)
	{
		filename = name;
	}
	

	public String getFileName()
	{
		return filename;
	}
}
