/*
 * Gathers MIB module names, trap numbers, SNMP type names and object names as interface constants,
 * which Java makes public, static and final.
 */
package com.bravimex.ems.utils;

/**
 * Mib库中一些常用的常量
 */
public interface EMSMibConstants {

	// 基础MIB
	public final static String SNMPv2_MIB = "SNMPv2-MIB";

	// 设备重启Trap
	public final static String coldStart = "coldStart";
	/**
	 * Generic trap number that goes with the coldStart name; enterprise-specific traps use 6
	 * below.
	 */
	public final static int coldStart_id = 0;
	// Specific-Trap
	public final static int enterpriseSpecific_trap = 6;

	// 一些可能用到的自定制OID的类型
	public final static String MacAddress = "MacAddress";
	public final static String IpAddress = "IpAddress";

	// 属性类型
	// DisplayString
	public final static String DisplayString = "DisplayString";
	// INTEGER
	public final static String INTEGER = "INTEGER";
	/**
	 * MIB spelling of the 32-bit integer type, kept apart from INTEGER.
	 */
	public final static String INTEGER32 = "Integer32";
	// OCETE STRING
	public final static String OCETESTRING = "OCTET STRING";

	// RFC1213-MIB
	public final static String RFC1213_MIB = "RFC1213-MIB";
	// 系统描述
	public final static String sysDescr = "sysDescr";
	// 系统OID
	public final static String sysObjectID = "sysObjectID";
	// 系统启动时间
	public final static String sysUpTime = "sysUpTime";
	// 系统服务标识
	public final static String sysServices = "sysServices";

	public final static String link_resume = "link-resume";
	public final static String link_break = "link-break";

	public final static int[] NumberTypes = new int[] { 0x40, 0x41, 0x45, 0x46,
			0x48, 0x43, 0x44, 0x42 };

	/**
	 * Largest unsigned 32-bit value, 2^32 - 1; it exceeds the int range and so is a long.
	 */
	final static long UNSIGNED32_MAX = 4294967295L;
}
