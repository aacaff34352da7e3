/*
 * Declares one no-argument callback, localChange, returning nothing.
 */
package com.bravimex.ems.client.ui;

public interface ILocalChange {
	public void localChange();
}
