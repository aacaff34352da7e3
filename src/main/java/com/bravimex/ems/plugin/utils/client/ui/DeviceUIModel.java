package com.bravimex.ems.plugin.utils.client.ui;

/**
 * <pre>
 * ui binding model interface,using for fulfill model to instance of UI object
 * </pre>
 *
 */
public interface DeviceUIModel {
	/**
	 * <pre>
	 * add model listener 
	 * </pre>
	 * @param l
	 */
	public void addModelListener(DeviceUIModelListener l);
	
	/**
	 * <pre>
	 * remove model listener
	 * </pre>
	 * @param l
	 */
	public void removeModelListener(DeviceUIModelListener l);
	
	/**
	 * 
	 * <pre>
	 * get status of the led with the given id
	 * </pre>
	 * @return
	 */
	public String getLedStatus(String ledId);
	
	/**
	 * <pre>
	 * get led count in the model
	 * </pre>
	 * @return
	 */
	public int getLedCount();
	
}
