/*
 * Plain holder for one rule: an int id, single-byte direction, priority, action, field and rule
 * codes, and a byte-array value, each with a getter and setter that do no checks.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

public class RuleData {
	private int id;
	private byte direction;
	private byte priority;
	private byte action;
	private byte field;
	private byte rule;
	private byte[] value;
	public byte getAction() {
		return action;
	}
	public void setAction(byte action) {
		this.action = action;
	}
	public byte getDirection() {
		return direction;
	}
	public void setDirection(byte direction) {
		this.direction = direction;
	}
	public byte getField() {
		return field;
	}
	public void setField(byte field) {
		this.field = field;
	}
	public byte getPriority() {
		return priority;
	}
	public void setPriority(byte priority) {
		this.priority = priority;
	}
	public byte getRule() {
		return rule;
	}
	public void setRule(byte rule) {
		this.rule = rule;
	}
	public byte[] getValue() {
		return value;
	}
	/**
	 * The array is stored as given, so later changes the caller makes to it show through getValue.
	 */
	public void setValue(byte[] value) {
		this.value = value;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
