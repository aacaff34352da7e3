/*
 * Shared string keys: the RFC1213-MIB module name, four of its system-group object names, and two
 * link-related names.
 */
package com.bravimex.ems.mib;

public interface SysMibConstants {
	String RFC1213_MIB = "RFC1213-MIB";
	
	String sysDescr = "sysDescr";
	
	String sysObjectID = "sysObjectID";
	
	String sysUpTime = "sysUpTime";
	
	String sysServices = "sysServices";

    String link_resume = "link-resume";

    String link_break = "link-break";
}
