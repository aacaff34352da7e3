/*
 * Integer command codes for the protocol's requests, replies and server pushes, read through
 * NVProtocol.getCommand. A reply code is its request code with the top bit set, which is how
 * ProtocolChecker matches them.
 */
package com.bravimex.ems.protocol.bean;

/**
 *         通信协议常量<br>
 */
public class CommandCode {

	/**
	 * Top bit of an int, so it equals Integer.MIN_VALUE and every reply code is negative; OR-ing
	 * it onto CM_LOGIN_REQ 0x00000001 gives CM_LOGIN_ACK 0x80000001.
	 */
	public static final int GENERATE_PROT = 0x80000000;
	
	public static final int CM_LOGIN_REQ = 0x00000001;
	public static final int CM_SKHND_REQ = 0x00000002;
	public static final int CM_QRYDB_REQ = 0x00000003;
	public static final int CM_DELDB_REQ = 0x00000004;
	public static final int CM_UPDATEDB_REQ = 0x00000005;
	public static final int CM_INSDB_REQ = 0x00000006;
	public static final int CM_LOGOUT_REQ = 0x00000007;
	public static final int CM_QRYDEV_REQ = 0x00000008;
	public static final int CM_SETDEV_REQ = 0x00000009;
	public static final int CM_CHANGEDEVLST_REQ = 0x0000000A;
	/**
	 * Unlike the other pairs, the trap acknowledgement is the code with the top bit here, while
	 * CM_TRAP_NOF below carries 0x0000000B without it, so ProtocolChecker.isAck counts the
	 * notification as not an ack.
	 */
	public static final int CM_TRAP_ACK= 0x8000000B;
	public static final int CM_BATCHUPDATEDB_REQ =0x0000000C;
	public static final int CM_UPDATEIMAGE_REQ=0x0000000E;
	public static final int CM_SENDIMAGE_REQ=0x0000000F;
	public static final int CM_QRYMAP_REQ=0x00000010;
	public static final int CM_INSSPLITTER_REQ=0x00000011;
	public static final int CM_GETALLNDSTATUS_REQ=0x00000012;
	
	public static final int CM_LOGIN_ACK = 0x80000001;
	public static final int CM_SKHND_ACK = 0x80000002;
	public static final int CM_QRYDB_ACK = 0x80000003;
	public static final int CM_DELDB_ACK = 0x80000004;
	public static final int CM_UPDATEDB_ACK = 0x80000005;
	public static final int CM_INSDB_ACK = 0x80000006;
	public static final int CM_LOGOUT_ACK = 0x80000007;
	public static final int CM_QRYDEV_ACK = 0x80000008;
	public static final int CM_SETDEV_ACK = 0x80000009;
	public static final int CM_CHANGEDEVLST_ACK = 0x8000000A;
	public static final int CM_TRAP_NOF = 0x0000000B;
	public static final int CM_BATCHUPDATEDB_ACK =0x8000000C;
	public static final int CM_UPDATEIMAGE_ACK=0x8000000E;
	public static final int CM_SENDIMAGE_ACK=0x8000000F;
	public static final int CM_QRYMAP_ACK=0x80000010;
	/**
	 * The push codes 0x8011 to 0x8014 and 0x8020 set bit 15 rather than the top bit, so isAck is
	 * false for them and they do not clash with CM_INSSPLITTER_REQ 0x11 or CM_GETALLNDSTATUS_REQ
	 * 0x12.
	 */
	public static final int CM_POLLPUSH=0x00008011;
	public static final int CM_LINK_BROKEN=0x00008012;
	public static final int CM_INSSPLITTER_ACK=0x80000011;
	public static final int CM_GETALLNDSTATUS_ACK=0x80000012;
	public static final int CM_PUSHOLDPOLLVALUE=0x8013;
	public static final int CM_PUSHRESTOREDBACK=0x8014;
	
	public static final int CM_BACKUPDB_REQ = 0x00000015;
	public static final int CM_BACKUPDB_ACK = 0x80000015;
	
	public static final int CM_QUERYDBFILE_REQ = 0x00000016;
	public static final int CM_QUERYDBFILE_ACK = 0x80000016;
	
	public static final int CM_RESTOREDBFILE_REQ = 0x00000017;
	public static final int CM_RESTOREDBFILE_ACK = 0x80000017;
	
	public static final int CM_APPLYMONITOR_REQ = 0x00000018;
	public static final int CM_APPLYMONITOR_ACK = 0x80000018;
	
	public static final int CM_CLOSEMONITOR_REQ = 0x00000019;
	public static final int CM_CLOSEMONITOR_ACK = 0x80000019;
	public static final int CM_PUSHMONITORINFO = 0x00008020;
	
	public static final int CM_QRYDBCOUNT_REQ = 0x0000001A;
	public static final int CM_QRYDBCOUNT_ACK = 0x8000001A;
	
	/**
	 * Reply listed before its request; declaration order has no effect on the values.
	 */
	public static final int CM_DELETEIMAGE_ACK = 0x8000001B;
	public static final int CM_DELETEIMAGE_REQ = 0x0000001B;
}
