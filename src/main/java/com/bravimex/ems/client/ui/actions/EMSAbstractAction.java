package com.bravimex.ems.client.ui.actions;

/**
 * 
 * EMS中所有AbstractAction的接口
 */
public interface EMSAbstractAction {
	/**
	 * Relabels the action from the current locale's strings.
	 */
	public void updateName();
}
