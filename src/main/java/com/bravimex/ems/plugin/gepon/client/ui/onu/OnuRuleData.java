/*
 * Holds one rule record as plain mutable fields: an int id, five signed single-byte fields and two
 * byte arrays, each with a bare getter and setter. No field is checked or derived. The array
 * accessors store and return the caller's array reference itself, so later edits through either
 * side are shared.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

public class OnuRuleData {
	private int id;
	private byte ruleflag;
	private byte precedence;
	private byte field;
	private byte oprt;
	private byte action;
	/**
	 * Stays null until setValue is called; its length is whatever the caller supplies.
	 */
	private byte[] value;
	private byte[] actpara;

	public byte getAction() {
		return action;
	}
	
	public void setAction(byte action) {
		this.action = action;
	}

	public byte[] getActpara() {
		return actpara;
	}

	public void setActpara(byte[] actpara) {
		this.actpara = actpara;
	}

	public byte getField() {
		return field;
	}

	public void setField(byte field) {
		this.field = field;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public byte getOprt() {
		return oprt;
	}

	public void setOprt(byte oprt) {
		this.oprt = oprt;
	}
	
	public byte getPrecedence() {
		return precedence;
	}
	
	public void setPrecedence(byte precedence) {
		this.precedence = precedence;
	}
	
	public byte getRuleflag() {
		return ruleflag;
	}
	
	public void setRuleflag(byte ruleflag) {
		this.ruleflag = ruleflag;
	}

	public byte[] getValue() {
		return value;
	}
	
	public void setValue(byte[] value) {
		this.value = value;
	}
	

}
