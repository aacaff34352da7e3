/*
 * Plain holder for one rule clause, filled and read through its accessors, which the table model
 * uses to group clauses by id and to decode actpara and value as raw bytes.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

public class OnuRuleData
{

	private int id;
	private byte ruleflag;
	private byte precedence;
	private byte action;
	private byte[] actpara;
	private byte field;
	private byte oprt;
	/**
	 * The table model reads up to index 7 of value and the first two bytes of actpara. The setters
	 * keep the caller's arrays without copying them.
	 */
	private byte[] value;
	
	public OnuRuleData()
	{
	}

	public byte getAction()
	{
		return action;
	}

	public void setAction(byte action)
	{
		this.action = action;
	}

	public byte[] getActpara()
	{
		return actpara;
	}

	public void setActpara(byte[] actpara)
	{
		this.actpara = actpara;
	}

	public byte getField()
	{
		return field;
	}

	public void setField(byte field)
	{
		this.field = field;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public byte getOprt()
	{
		return oprt;
	}

	public void setOprt(byte oprt)
	{
		this.oprt = oprt;
	}

	public byte getPrecedence()
	{
		return precedence;
	}

	public void setPrecedence(byte precedence)
	{
		this.precedence = precedence;
	}

	public byte getRuleflag()
	{
		return ruleflag;
	}

	public void setRuleflag(byte ruleflag)
	{
		this.ruleflag = ruleflag;
	}

	public byte[] getValue()
	{
		return value;
	}

	public void setValue(byte[] value)
	{
		this.value = value;
	}
	
	
}
