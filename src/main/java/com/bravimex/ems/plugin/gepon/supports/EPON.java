/*
 * Holds the shared constants of the GEPON plugin, which EPONTrapRules picks up by implementing
 * this interface. Each kind of managed element (system, switch card, PON card, PON port and the
 * ONU models) gets a display name, a MIB-side id and an EMS-side id. Further groups give the MIB
 * module to query for each element, the object names each element polls, the numeric trap ids, and
 * the trap names that EPONTrapRules registers and turns into localized text.
 */
package com.bravimex.ems.plugin.gepon.supports;

import com.bravimex.ems.utils.EMSDevice;

public interface EPON extends EMSDevice {
	public static final String GEPON_SYSTEM = "GEPON DEVICE";
	/**
	 * The MIB ids of the four non-ONU kinds step in the top byte (0x01000000 to 0x04000000), while
	 * their EMS ids step by 1000.
	 */
	public static final int    GEPON_SYSTEM_MIB_ID = 0x01000000;
	public static final int    GEPON_SYSTEM_EMS_ID = 1000;
	public static final String GEPON_SWITCH = "GEPON SWITCH";
	public static final int GEPON_SWITCH_MIB_ID = 0x02000000;
	public static final int GEPON_SWITCH_EMS_ID = 2000;
	public static final String GEPON_PONCARD = "GEPON PON";
	public static final int GEPON_PONCARD_MIB_ID = 0x03000000;
	public static final int GEPON_PONCARD_EMS_ID = 3000;
	public static final String GEPON_PONIF = "PON PORT";
	public static final int GEPON_PONIF_MIB_ID = 0x04000000;
	public static final int GEPON_PONIF_EMS_ID = 4000;

	/**
	 * UNKNOW at MIB id 0 and MAX at 0x0000FFFF (65535) bracket every ONU model MIB id, and ONU EMS
	 * ids stay within 5000 to 5999.
	 */
	public static final String GEPON_ONU_UNKNOW = "ONU-UNKOWN";
	public static final int    GEPON_ONU_UNKNOW_MIB_ID = 0x0;
	public static final int    GEPON_ONU_UNKNOW_EMS_ID = 5000;

	public static final String GEPON_ONU_1FE = "ONU-1FE";
	public static final int    GEPON_ONU_1FE_MIB_ID = 1001;
	public static final int    GEPON_ONU_1FE_EMS_ID = 5001;
	public static final String GEPON_ONU_1GE = "ONU-1GE";
	public static final int    GEPON_ONU_1GE_MIB_ID = 1002;
	public static final int    GEPON_ONU_1GE_EMS_ID = 5002;
	public static final String GEPON_ONU_1GE1FE = "EPN-102";
	public static final int    GEPON_ONU_1GE1FE_MIB_ID = 1003;
	public static final int    GEPON_ONU_1GE1FE_EMS_ID = 5003;
	public static final String GEPON_ONU_1GE1FE_PL = "EPN-103";
	public static final int    GEPON_ONU_1GE1FE_MIB_ID_PL = 1010;
	public static final int    GEPON_ONU_1GE1FE_EMS_ID_PL = 5010;
	public static final String GEPON_ONU_4FE = "ONU-4FE";
	public static final int    GEPON_ONU_4FE_MIB_ID = 4171;
	public static final int    GEPON_ONU_4FE_EMS_ID = 5004;
	public static final String GEPON_ONU_8FE = "ONU-8FE";
	public static final int    GEPON_ONU_8FE_MIB_ID = 1005;
	public static final int    GEPON_ONU_8FE_EMS_ID = 5005;
	public static final String GEPON_ONU_HWV4FE = "EPN-402NV";
	public static final int    GEPON_ONU_HWV4FE_MIB_ID = 1006;
	public static final int    GEPON_ONU_HWV4FE_EMS_ID = 5006;
	public static final String GEPON_ONU_HU4FE = "ONU-HU4FE";
	public static final int    GEPON_ONU_HU4FE_MIB_ID = 1007;
	public static final int    GEPON_ONU_HU4FE_EMS_ID = 5007;
	public static final String GEPON_ONU_HWUV2FE = "ONU-HWUV2FE";
	public static final int    GEPON_ONU_HWUV2FE_MIB_ID = 1008;
	public static final int    GEPON_ONU_HWUV2FE_EMS_ID = 5008;
	public static final String GEPON_ONU_HUS2FE = "ONU-HUS2FE";
	public static final int    GEPON_ONU_HUS2FE_MIB_ID = 1009;
	public static final int    GEPON_ONU_HUS2FE_EMS_ID = 5009;
	public static final String GEPON_ONU_MAX = GEPON_ONU_8FE;
	public static final int    GEPON_ONU_MAX_MIB_ID = 0x0000FFFF;
	public static final int    GEPON_ONU_MAX_EMS_ID = 5999;

	/**
	 * Chassis, switch card and PON card all read IPPRODUCT-SYSTEM-MIB; these texts equal the
	 * module constants in EPonMibConstants.
	 */
	public static final String GEPON_CHASSIS_MIB_MODULE = "IPPRODUCT-SYSTEM-MIB";
	public static final String GEPON_SWCARD_MIB_MODULE = "IPPRODUCT-SYSTEM-MIB";
	public static final String GEPON_PONCARD_MIB_MODULE = "IPPRODUCT-SYSTEM-MIB";
	public static final String GEPON_PONIF_MIB_MODULE = "IPPRODUCT-OLT-MIB";	
	public static final String GEPON_ONU_MIB_MODULE = "IPPRODUCT-ONU-MIB";

	/**
	 * Each polled name matches a constant in EPonMibConstants; for example, ONU_POLL reads
	 * onuBaseMac, onuDeviceType and onuOnLineStatus from the ONU module.
	 */
	public static final String[] CHASSIS_POLL = new String[] {"sysModel"};
	public static final String[] PON_POLL = new String[] {"cardType"};
	public static final String[] PONIF_POLL = new String[] {"oltportmac", "registeredOnuNumber"};
	public static final String[] ONU_POLL = new String[] {"onuBaseMac", "onuDeviceType", "onuOnLineStatus"};
	public static final String[] ONUPORT_POLL = new String[] {"linkstatus"};
	

	/**
	 * These trap ids share the 0x06 top byte of GEPON_TRAP_ID. The next byte is 0x01 for the SNI
	 * traps and 0x05 for the ONU traps, and the low bytes count up from 1.
	 */
	public static final int SNI_PORT_LINKUP = 0x06010001;
	public static final int SNI_PORT_LINKDOWN = 0x06010002;
	public static final int SNI_PORT_TRAFFIC = 0x06010003;

	public static final int ONU_LINK_UP = 0x06050001;
	public static final int ONU_LINK_DOWN = 0x06050002;
	public static final int ONU_ONLINE = 0x06050003;
	public static final int ONU_OFFLINE = 0x06050004;
	public static final int ONU_PORT_UP = 0x06050005;
	public static final int ONU_PORT_DOWN = 0x06050006;
	public static final int ONU_POWER_DOWN = 0x06050007;
	
	/**
	 * GEPON_TRAP_NAME prefixes localized name keys, so the ONU_OFFLINE rule looks up
	 * GEPON_TRAP_NAME.ONU_OFFLINE. Each N_ name is a rule name passed to newRule, one for each
	 * trap id above except SNI_PORT_TRAFFIC.
	 */
	public static final String GEPON_TRAP_NAME = "GEPON_TRAP_NAME";
	public static final int GEPON_TRAP_ID = 0x06000000;
	public static final String N_ONU_LINK_DOWN = "ONU_LINK_DOWN";
	public static final String N_ONU_LINK_UP = "ONU_LINK_UP";
	public static final String N_ONU_OFFLINE = "ONU_OFFLINE";
	public static final String N_ONU_ONLINE = "ONU_ONLINE";
	public static final String N_ONU_PORT_DOWN = "ONU_PORT_DOWN";
	public static final String N_ONU_PORT_UP = "ONU_PORT_UP";
	public static final String N_ONU_POWER_DOWN = "ONU_POWER_DOWN";
	public static final String N_SNI_PORT_LINKDOWN = "SNI_PORT_LINKDOWN";
	public static final String N_SNI_PORT_LINKUP = "SNI_PORT_LINKUP";
}
