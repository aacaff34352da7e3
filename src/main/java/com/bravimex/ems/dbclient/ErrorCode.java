/*
 * Integer result codes with distinct values 0, 1 and 2, where zero marks success.
 */
package com.bravimex.ems.dbclient;

public class ErrorCode {
	public final static int ERR_SUCCESS = 0; 
	public final static int ERR_FAILURE = 1;
	public final static int ERR_FORBID = 2; 
}
