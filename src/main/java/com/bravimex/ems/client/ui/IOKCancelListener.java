/*
 * Two callbacks: onOK returns a boolean, and onCancel returns nothing.
 */
package com.bravimex.ems.client.ui;

public interface IOKCancelListener {
	public boolean onOK(); 
	public void onCancel();
}
