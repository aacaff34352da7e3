/*
 * System id 0 for the EMS, the illegal-login rule's id and name, and the localized trap-name key
 * prefix.
 */
package com.bravimex.ems.trap;

import com.bravimex.ems.utils.EMSDevice;

/**
 * EMS Trap常量
 * 
 *
 */
public interface EMS extends EMSDevice {
	final int EMS = 0;
	
	final int ILLEGAL_USER_LOGIN = 1;
	
	/**
	 * EMS Trap名称
	 */
	final String TRAP_NAME = "TRAP_NAME";
	
	final String N_ILLEGAL_USER_LOGIN = "IllegalUserLogin";
}
