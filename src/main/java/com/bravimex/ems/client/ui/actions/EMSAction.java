package com.bravimex.ems.client.ui.actions;

/**
 * All EMS actions should implement this interface so that 
 * they can apply a newly chosen language of the EMS system.
 */
public interface EMSAction {
	
	/**
	 * Menu ids returned by getParent to place an action under a top-level menu.
	 */
	public static final String FILE = "file";
	
	public static final String ALARM = "alarm";
	
	public static final String CONFIG = "config";
	
	public static final String PERFORMANCE = "performance";
	
	/**
	 * Update the action name while the language has been changed.
	 *
	 */
	public void updateName();
	
	/**
	 * Get the parent of actions
	 * 
	 * @return parent's id
	 */
	public String getParent();
	
	/**
	 * Set the parent of the action
	 * @param parent -- the action's parent
	 */
	public void setParent(String parent);
	
	/**
	 * Set the right of the action enabled
	 */
	public void setRight(int right);

}
