package com.bravimex.ems.server.ui;

/**
 * <p>
 * <b>IPoll</b> provides polling(auto-refresh) interface. if the panel extends the interface, it should implement the
 * method poll().
 * </p>
 */
public interface IPoll
{
	/**
	 * <p>
	 * Polling and update UI.
	 * </p>
	 * 
	 */
	abstract void poll();

	/**
	 * <p>
	 * initRight.
	 * </p>
	 * <p>
	 * Init panel based on right.
	 * </p>
	 * 
	 */
	void initRight();
}
