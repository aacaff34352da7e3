/*
 * Holds one mapping row, an input priority byte and its output COS byte, which TOSCOSTableModel
 * reads and writes.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

public class TOSCOSPriData {

	private byte inputPri;
	private byte outputCOS;
	public byte getInputPri() {
		return inputPri;
	}
	public void setInputPri(byte inputPri) {
		this.inputPri = inputPri;
	}
	public byte getOutputCOS() {
		return outputCOS;
	}
	public void setOutputCOS(byte outputCOS) {
		this.outputCOS = outputCOS;
	}
	
	
}
