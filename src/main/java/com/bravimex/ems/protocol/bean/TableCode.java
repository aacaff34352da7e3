/*
 * Integer codes naming database tables and views, such as the value held in UpdateDBBean.tblCode.
 * The values are hex, so TBL_ROLE_INFO 0x10 is 16 and follows TBL_PICTURE_INFO 9.
 */
package com.bravimex.ems.protocol.bean;

/**
 * 数据库表代码<br>
 */
public class TableCode {
	public static final int TBL_COMPONENT_INFO = 0x00000001;
	public static final int TBL_COMPPROP_INFO = 0x00000002;
	public static final int TBL_TOP_INFO = 0x00000003;
	public static final int TBL_USER_INFO = 0x00000005;
	public static final int TBL_POLLROUTE_INFO = 0x00000006;
	public static final int TBL_TRAP_INFO = 0x00000007;
	public static final int TBL_TYPE_INFO = 0x00000008;
	public static final int TBL_PICTURE_INFO = 0x00000009;
	public static final int TBL_ROLE_INFO = 0x00000010;
	public static final int TBL_TRAPRULE_INFO = 0x00000011;
	/**
	 * Same low bits as TBL_PICTURE_INFO 0x9 with bit 28 added, so the two codes must be compared
	 * whole.
	 */
	public static final int SIMP_TBL_PICTURE_INFO = 0x10000009;
	public static final int VIW_MYLOCATION_INFO = 0x20000001;
	public static final int TBL_TOPLINK_INFO = 0x00000012;
	public static final int TBL_TOPMAP_INFO = 0x00000013;
	public static final int TBL_TOPMAPDETAIL_INFO = 0x00000014;
	public static final int TBL_SYSLOG_INFO = 0x00000015;
}
