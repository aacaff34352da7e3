package com.bravimex.ems.plugin.utils.client.ui;

/**
 * Notified by a DeviceUIModel when one lamp changes status.
 */
public interface DeviceUIModelListener {
	/**
	 * <pre>
	 * led status changed
	 * </pre>
	 * @param e
	 */
	public void LedStatusChanged(DeviceUIModelEvent e);
}
