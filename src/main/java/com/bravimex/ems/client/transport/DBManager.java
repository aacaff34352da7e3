/*
 * Static facade that maps each kind of record to a TableCode and forwards the call to
 * ProtocolAdapt's queryDB, queryDBCount, insertDB, updateDB or deleteDB. List methods pass where,
 * order and limit through unchanged and return whatever list comes back. Update methods unwrap the
 * server's UpdateDBAck, giving either its data bean or its error code. They fall back to null or
 * ErrorCode.ERR_FAILURE when no ack arrives. Insert methods accept the reply only if it is of the
 * expected type, so a missing or differently typed reply yields null.
 */
package com.bravimex.ems.client.transport;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.beans.RoleInfo;
import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.beans.TopMapDetailInfo;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TrapInfo;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.dbclient.exbeans.ExSyslogInfo;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.InsertTopNodeAckBean;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.server.UpdateDBAck;

import java.util.List;

public class DBManager {

	/**
	 * Reads the same table code as listDevice.
	 */
	public static List listTopNode(String where, String order, String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_TOP_INFO, where, order, limit);
	}

	public static List listTopMap(String where, String order, String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_TOPMAP_INFO, where, order, limit);
	}

	/**
	 * Returns the ack's data bean cast to UpdateDBBean, or null when no ack came back.
	 */
	public static UpdateDBBean updateTopNode(InsertTopNodeBean info) {
		UpdateDBAck ack = ProtocolAdapt.updateDB(TableCode.TBL_TOP_INFO, info);
		return null == ack ? null : (UpdateDBBean) ack.getDataBean();
	}

	/**
	 * Returns the server's error code, or ErrorCode.ERR_FAILURE when ProtocolAdapt gives no ack,
	 * so callers always get a code to compare.
	 */
	public static int updateMapNode(TopMapDetailInfo info) {
		UpdateDBAck ack = ProtocolAdapt.updateDB(TableCode.TBL_TOPMAPDETAIL_INFO,
				info);
		return null == ack ? ErrorCode.ERR_FAILURE : ack.getErrorCode();
	}

	/**
	 * Writes to the same table code as updateTopNode but takes a plain TopNodeInfo.
	 */
	public static UpdateDBBean updateDevice(TopNodeInfo info) {
		UpdateDBAck ack = ProtocolAdapt.updateDB(TableCode.TBL_TOP_INFO, info);
		return null == ack ? null : (UpdateDBBean) ack.getDataBean();
	}

	public static List listDevice(String where, String order, String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_TOP_INFO, where, order, limit);
	}

	public static List<TypeInfo> listDeviceType(String where, String order,
			String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_TYPE_INFO, where, order, limit);
	}

	public static List<PictureInfo> listSimplePictureInfo(String where,
			String order, String limit) {
		// Queries under its own code, SIMP_TBL_PICTURE_INFO.
		return ProtocolAdapt.queryDB(TableCode.SIMP_TBL_PICTURE_INFO, where, order, limit);
	}

	public static List<ExTrapInfo> listTrapInfo(String where, String order,
			String limit) {
		// The element type ExTrapInfo is only declared; whatever queryDB returns is passed on
		// without a check here.
		return ProtocolAdapt.queryDB(TableCode.TBL_TRAP_INFO, where, order, limit);
	}

	public static List<RoleInfo> listRoleInfo(String where, String order,
			String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_ROLE_INFO, where, order, limit);
	}

	public static List<ExUserInfo> listUserInfo(String where, String order,
			String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_USER_INFO, where, order, limit);
	}
	
	
	public static List<TrapRuleInfo> ListTrapRuleInfo(String where, String order,
			String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_TRAPRULE_INFO, where, order, limit);
	}
	
	
	
	/**
	 * Returns the count exactly as ProtocolAdapt reports it for the given table code and where
	 * clause.
	 */
	public static int queryDBCount(int tblCode, String where){
		return ProtocolAdapt.queryDBCount(tblCode, where);
	}

	/**
	 * For this insert the reply is an InsertTopNodeAckBean that wraps the stored node.
	 * insertDeviceInfo, on the same table code, instead expects the TopNodeInfo itself.
	 */
	public static TopNodeInfo insertTopNode(InsertTopNodeBean info) {
		Object obj = ProtocolAdapt.insertDB(TableCode.TBL_TOP_INFO, info);
		if (obj instanceof InsertTopNodeAckBean) {
			return ((InsertTopNodeAckBean) obj).getNodeInfo();
		}
		return null;
	}

	public static TopMapInfo insertTopMap(TopMapInfo info) {
		Object obj = ProtocolAdapt.insertDB(TableCode.TBL_TOPMAP_INFO, info);
		if (obj instanceof TopMapInfo) {
			return (TopMapInfo) obj;
		}
		return null;
	}

	public static TopMapDetailInfo insertTopMapDetail(TopMapDetailInfo info) {
		Object obj = ProtocolAdapt.insertDB(TableCode.TBL_TOPMAPDETAIL_INFO, info);
		if (obj instanceof TopMapDetailInfo) {
			return (TopMapDetailInfo) obj;
		}
		return null;
	}

	public static TopLinkInfo insertTopLink(TopLinkInfo info) {
		Object obj = ProtocolAdapt.insertDB(TableCode.TBL_TOPLINK_INFO, info);
		if (null != obj && obj instanceof TopLinkInfo) {
			return (TopLinkInfo) obj;
		}
		return null;
	}

	public static TopNodeInfo insertDeviceInfo(TopNodeInfo info) {
		Object obj = ProtocolAdapt.insertDB(TableCode.TBL_TOP_INFO, info);
		if (obj instanceof TopNodeInfo) {
			return (TopNodeInfo) obj;
		}
		return null;
	}

	public static ExUserInfo insertUserInfo(ExUserInfo info) {
		Object obj = ProtocolAdapt.insertDB(TableCode.TBL_USER_INFO, info);
		if (obj instanceof ExUserInfo) {
			return (ExUserInfo) obj;
		}
		return null;
	}

	/**
	 * Follows the same error-code convention as updateMapNode.
	 */
	public static int updateTrapInfo(TrapInfo info) {
		UpdateDBAck ack = ProtocolAdapt.updateDB(TableCode.TBL_TRAP_INFO, info);
		return null == ack ? ErrorCode.ERR_FAILURE : ack.getErrorCode();
	}

	public static int updateTrapRuleInfo(TrapRuleInfo info) {
		UpdateDBAck ack = ProtocolAdapt.updateDB(TableCode.TBL_TRAPRULE_INFO, info);
		return null == ack ? ErrorCode.ERR_FAILURE : ack.getErrorCode();
	}

	public static int updateUser(ExUserInfo info) {
		UpdateDBAck ack = ProtocolAdapt.updateDB(TableCode.TBL_USER_INFO, info);
		return null == ack ? ErrorCode.ERR_FAILURE : ack.getErrorCode();
	}

	/**
	 * Returns ProtocolAdapt's result code for the delete; the where clause selects the rows.
	 */
	public static int deleteUser(String where) {
		return ProtocolAdapt.deleteDB(TableCode.TBL_USER_INFO, where);
	}

	public static int deleteMapNode(String where) {
		return ProtocolAdapt.deleteDB(TableCode.TBL_TOPMAPDETAIL_INFO, where);
	}

	public static int deleteMapLink(String where) {
		return ProtocolAdapt.deleteDB(TableCode.TBL_TOPLINK_INFO, where);
	}
	
	
	public static SyslogInfo insertSyslogInfo(SyslogInfo info) {
		Object obj = ProtocolAdapt.insertDB(TableCode.TBL_SYSLOG_INFO, info);
		if (null != obj && obj instanceof SyslogInfo) {
			return (SyslogInfo) obj;
		}
		return null;
	}
	
	/**
	 * Reads from the syslog table code that insertSyslogInfo writes to.
	 */
	public static List<ExSyslogInfo> listSysLogInfo(String where, String order, String limit) {
		return ProtocolAdapt.queryDB(TableCode.TBL_SYSLOG_INFO, where, order, limit);
	}
	
	
}
