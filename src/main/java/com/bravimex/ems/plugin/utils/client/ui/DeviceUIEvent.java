package com.bravimex.ems.plugin.utils.client.ui;

import java.util.EventObject;

/**
 * device UI Event in the screen
 *
 */
public class DeviceUIEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	//mouse button
	public static final int NOBUTTON = 0;
	/**
	 * Same numbering as the MouseEvent button constants, so MouseEvent.getButton() values can be
	 * passed straight in.
	 */
	public static final int BUTTON1 = 1;
	public static final int BUTTON2 = 2;    
	public static final int BUTTON3 = 3;
	
	public static final String MOUSE_CLICK="click";
	public static final String UI_SELECT="select ui";
	
	
	/**
	 * event command
	 */
	private String command=MOUSE_CLICK;
	
	/**
	 * which ui was clicked
	 */
	private BasicDeviceUI ui;
	
	/**
	 * how many clicked
	 */
	private int clickcount;
	
	/**
	 *which button was clicked,0:none;1:left;2:middle;3:right;
	 */
	private int button;
	
	/**
	 * <pre>
	 * constructer 
	 * ui: clicked ui
	 * count:how many click button
	 * button:button
	 * </pre>
	 * @param source
	 * @param ui
	 * @param count
	 * @param button
	 */
	public DeviceUIEvent(Object source,BasicDeviceUI ui,int count,int button) {
		// Mouse click events set the command to MOUSE_CLICK.
		super(source);
		this.ui=ui;
		this.clickcount=count;
		this.button=button;
		this.command=MOUSE_CLICK;
	}

	/**
	 * <pre>
	 * constructer 
	 *ui:selected UI
	 * </pre>
	 * @param source
	 * @param ui
	 */
	public DeviceUIEvent(Object source,BasicDeviceUI ui){
		this(source,ui,1,BUTTON1);
		this.command=UI_SELECT;
	}
	
	/**
	 * which button was hit
	 * @return
	 */
	public int getButton() {
		return button;
	}

	/**
	 * return the mouse clicked count
	 * @return
	 */
	public int getClickcount() {
		return clickcount;
	}

	/**
	 * return which ui beed clicked.
	 * @return
	 */
	public BasicDeviceUI getUi() {
		return ui;
	}

	/**
	 * which command send happend
	 * @return
	 */
	public String getCommand() {
		return this.command;
	}
}
