package com.bravimex.ems.utils;

public interface EMSDevice {

	// 光分割器
	final static String OPT_SPLITER = "SPLITTER";
	/**
	 * OPT_SPLITER_EMS_ID and NOT_SUPPORT_ID share the value 1, so an id alone cannot tell a
	 * splitter from an unsupported device.
	 */
	final static int OPT_SPLITER_EMS_ID = 1;

	// 不支持的
	final static String NOT_SUPPORT = "not-support";
	final static int NOT_SUPPORT_ID = 1;

	// Gepon机箱
	final static int GEPON_CHASSIS = 0x0a;
	// Gepon交换卡
	final static int GEPON_SWITCH_CARD = 0x0b;
	// Gepon PON用户卡
	final static int GEPON_PON_CARD = 0x0c;
	// Gepon PON口
	final static int GEPON_PON_IF = 0x0d;
	// Gepon ONU
	final static int GEPON_ONU = 0x0e;
}
