/*
 * Serializable request carrying only the new file name for a topology map bitmap.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 更新拓扑图位图文件名<BR>
 */
public class UpdateImageFileBean 
	implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private  String filename;
	
	
	public void setFileName(String name)
	{
		filename = name;
	}
	

	public String getFileName()
	{
		return filename;
	}
}
