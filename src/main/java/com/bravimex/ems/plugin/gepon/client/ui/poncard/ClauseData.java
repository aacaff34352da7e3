package com.bravimex.ems.plugin.gepon.client.ui.poncard;

/**
 * Plain holder for one clause: field code, rule (operator) code and the value octets.
 */
public class ClauseData {
	/**
	 * Field and rule are single-byte codes; the setter stores the value array reference as given,
	 * without copying it.
	 */
	private byte field;
	private byte rule;
	private byte[] value;
	public byte getField() {
		return field;
	}
	public void setField(byte field) {
		this.field = field;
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
	public void setValue(byte[] value) {
		this.value = value;
	}
}
