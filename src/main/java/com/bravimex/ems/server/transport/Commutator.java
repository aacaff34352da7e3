/*
 * Routes client database requests, identified by a table code from the protocol, to the per-table
 * manager classes that list, count, insert, update and delete rows. Plain single-table requests go
 * through one fresh manager each. Requests that touch topology nodes span several tables instead:
 * node rows, maps, map nodes and links. They share one JDBC connection with auto-commit off, so
 * they commit or roll back together, and the connection is closed in a finally block. After a
 * commit, the topology paths also add, update or remove entries in the PollNodes registry, so
 * polling follows the stored nodes. Results come back as protocol ErrorCode values or, for
 * queries, as lists.
 */
package com.bravimex.ems.server.transport;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.beans.TopMapDetailInfo;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TrapInfo;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.dbclient.beans.UserInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.dbclient.pic.PictureInfoManager;
import com.bravimex.ems.dbclient.syslog.SyslogManager;
import com.bravimex.ems.dbclient.topdb.TopInfoManager;
import com.bravimex.ems.dbclient.topdb.TopLinkManager;
import com.bravimex.ems.dbclient.topdb.TopMapDetailManager;
import com.bravimex.ems.dbclient.topdb.TopMapManager;
import com.bravimex.ems.dbclient.topdb.TypeInfoManager;
import com.bravimex.ems.dbclient.trap.TrapManager;
import com.bravimex.ems.dbclient.trap.TrapRuleManager;
import com.bravimex.ems.dbclient.user.RoleManager;
import com.bravimex.ems.dbclient.user.UserManager;
import com.bravimex.ems.dbclient.utils.DBConstant;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.InsertTopNodeAckBean;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.server.plugin.DeviceTypes;
import com.bravimex.ems.server.poll.PollNodes;
import com.bravimex.ems.server.startup.PluginManager;
import com.bravimex.ems.server.utils.StrPicker;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.mina.common.IoSession;

public class Commutator {
	private static final Log logger = LogFactory.getLog(Commutator.class);
	/**
	 * Shared string lookup, used only to fetch the warning message logged when a polled node is
	 * deleted.
	 */
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Doubles every backslash and single quote, then wraps the result in single quotes for use as
	 * an SQL string literal; for example ab'c becomes 'ab''c'.
	 */
	private static String quote(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * Picks a manager by table code and passes where, order and limit straight to its list method;
	 * any table code not handled below gives null.
	 */
	public static List queryDB(int tblCode, String where, String order,
			String limit) {
		switch (tblCode) {
		case TableCode.TBL_SYSLOG_INFO: {
			SyslogManager syslogManager = new SyslogManager();
			return syslogManager.listSyslogInfo(where, order, limit);
		}
		case TableCode.TBL_TRAP_INFO: {
			TrapManager trapManager = new TrapManager();
			return trapManager.listTrap(where, order, limit);
		}
		case TableCode.TBL_TRAPRULE_INFO: {
			TrapRuleManager traprulemanager = new TrapRuleManager();
			return traprulemanager.listTrapRule(where, order, limit);
		}
		case TableCode.SIMP_TBL_PICTURE_INFO: {
			PictureInfoManager picManager = new PictureInfoManager();
			return picManager.listPictureInfo(where, order, limit);
		}
		// Unlike SIMP_TBL_PICTURE_INFO, this code also loads each picture's image data from the
		// configured image directory before the list is returned.
		case TableCode.TBL_PICTURE_INFO: {
			PictureInfoManager pictureManager = new PictureInfoManager();
			List<PictureInfo> pics = pictureManager.listPictureInfo(where,
					order, limit);
			Iterator<PictureInfo> itr = pics.iterator();
			while (itr.hasNext()) {
				// A failure while loading one picture is swallowed, so the other pictures in the
				// list still get their images.
				try {
					itr.next().loadPicture(
							DBConstant.getDBImagePath());
				} catch (Exception e) {
				}
			}
			return pics;
		}
		case TableCode.TBL_TYPE_INFO: {
			TypeInfoManager typeInfoManager = new TypeInfoManager();
			return typeInfoManager.listTypeInfo(where, order, limit);
		}
		case TableCode.TBL_TOP_INFO: {
			TopInfoManager topInfoManager = new TopInfoManager();
			return topInfoManager.listTop(where, order, limit);
		}
		case TableCode.TBL_USER_INFO: {
			UserManager userManager = new UserManager();
			return userManager.listUser(where, order, limit);
		}
		case TableCode.TBL_ROLE_INFO: {
			RoleManager roleManager = new RoleManager();
			return roleManager.listRole(where, order, limit);
		}
		case TableCode.TBL_TOPLINK_INFO: {
			TopLinkManager topLinkManager = new TopLinkManager();
			return topLinkManager.listTopLink(where, order, limit);
		}
		case TableCode.TBL_TOPMAP_INFO: {
			TopMapManager topMapManager = new TopMapManager();
			return topMapManager.listTopMap(where, order, limit);
		}
		case TableCode.TBL_TOPMAPDETAIL_INFO: {
			TopMapDetailManager topMapDetailManager = new TopMapDetailManager();
			return topMapDetailManager.listTopMapDetail(where, order, limit);
		}
		}
		return null;
	}

	/**
	 * Inserts the bean's new value into the table named by its table code and returns the
	 * manager's error code; the bean's value is put back so the caller can send it back to the
	 * client. A value whose class does not match the table code leads to ERR_NOTSUPPORT.
	 */
	public static int insertDB(UpdateDBBean updateBean, IoSession handler) {
		Object value = updateBean.getNewValue();
		switch (updateBean.getTblCode()) {
		case TableCode.TBL_USER_INFO:
			if (value instanceof UserInfo) {
				UserManager usrManager = new UserManager();
				int err = usrManager.insertUser((UserInfo) value);
				updateBean.setNewValue(value);
				return err;
			}
		case TableCode.TBL_SYSLOG_INFO:
			if (value instanceof SyslogInfo) {
				int err;
				SyslogManager syslogManager = new SyslogManager();
				err = syslogManager.insertSyslogInfo((SyslogInfo) value);
				updateBean.setNewValue(value);
				return err;
			}
			break;
		case TableCode.TBL_TOPMAPDETAIL_INFO:
			if (value instanceof TopMapDetailInfo) {
				TopMapDetailInfo mapInfo = (TopMapDetailInfo) value;
				TopMapDetailManager topMapManager = new TopMapDetailManager();
				int err = topMapManager.insertTopMapDetail(mapInfo);
				updateBean.setNewValue(value);
				return err;
			}
			break;
		case TableCode.TBL_TOPMAP_INFO:
			if (value instanceof TopMapInfo) {
				TopMapInfo mapInfo = (TopMapInfo) value;
				TopMapManager topMapManager = new TopMapManager();
				int err = topMapManager.insertTopMap(mapInfo);
				updateBean.setNewValue(value);
				return err;
			}
			break;
		case TableCode.TBL_TOPLINK_INFO:
			if (value instanceof TopLinkInfo) {
				TopLinkInfo mapInfo = (TopLinkInfo) value;
				TopLinkManager topMapManager = new TopLinkManager();
				int err = topMapManager.insertTopLink(mapInfo);
				updateBean.setNewValue(value);
				return err;
			}
			break;
		case TableCode.TBL_PICTURE_INFO:
			if (value instanceof PictureInfo) {
				PictureInfoManager pictureManager = new PictureInfoManager();
				return pictureManager.insertPictureInfo((PictureInfo) value);
			}
		case TableCode.SIMP_TBL_PICTURE_INFO: {
			if (value instanceof PictureInfo) {
				PictureInfoManager pictureManager = new PictureInfoManager();
				pictureManager.insertPictureInfo((PictureInfo) value);
			}
			break;
		}
		case TableCode.TBL_TOP_INFO: {
			// Adds a topology node in several steps: the node row, its own map, and a map node on
			// the parent's tree-top map. These all share one connection, so a failure before the
			// first commit rolls all of them back.
			if (value instanceof InsertTopNodeBean) {
				int ret = ErrorCode.ERR_SUCCESS;
				InsertTopNodeBean srcBean = (InsertTopNodeBean) value;
				InsertTopNodeAckBean newValue = new InsertTopNodeAckBean();
				Connection conn = DBCreator.getConnection();
				boolean ipExist = false;
				try {
					TopInfoManager topInfoManager = new TopInfoManager();
					topInfoManager.setConnection(conn);
					// Auto-commit is off so the steps below are committed only by the explicit
					// commit calls.
					conn.setAutoCommit(false);
					// reject a node whose ip is already in use
					if (!srcBean.getNodeInfo().getIp().equals("")) {
						// An IP already stored on another node aborts the insert; ipExist lets the
						// catch block report ERR_IPEXSIT instead of a plain failure. An empty IP
						// skips this check.
						List<TopNodeInfo> list = topInfoManager.listTop(
								"FIP = " + quote(srcBean.getNodeInfo().getIp()),
								"", "");
						if (!list.isEmpty()) {
							ipExist = true;
							throw new Exception();
						}
					}
					// A null result from the root insert counts as failure and goes to the
					// rollback path.
					TopNodeInfo newTopNode = topInfoManager
							.insertRootTop(srcBean.getNodeInfo());
					topInfoManager.setConnection(null);
					if (null == newTopNode) {
						throw new Exception();
					}
					newValue.setNodeInfo(newTopNode);
					TopMapManager topMapManager = new TopMapManager();
					// A type-0 node gets a "Default Map" using the picture id sent by the client;
					// here and below, a manager result of 1 is treated as failure.
					if (newTopNode.getType() == 0) {
						TopMapInfo mapInfo = new TopMapInfo();
						mapInfo.setMapName("Default Map");
						mapInfo.setNodeID(newTopNode.getId());
						mapInfo.setPictureId(srcBean.getPictureId());
						topMapManager.setConnection(conn);
						if (topMapManager.insertTopMap(mapInfo) == 1) {
							throw new Exception();
						}
						topMapManager.setConnection(null);
						newValue.setMapInfo(mapInfo);
					} else {
						// Any other type copies the picture id from the parent's tree-top map, so
						// this branch expects that map to exist; lst.get(0) throws otherwise,
						// which rolls everything back.
						TopMapInfo mapInfo = new TopMapInfo();
						mapInfo.setMapName("Default Map");
						mapInfo.setNodeID(newTopNode.getId());
						String where = "FTreeTop = 1 AND FNodeId="
								+ newTopNode.getParent();
						topMapManager.setConnection(conn);
						List<ExTopMapInfo> lst = topMapManager.listTopMap(
								where, "", "");
						mapInfo.setPictureId(lst.get(0).getPictureId());
						topMapManager.setConnection(conn);
						if (topMapManager.insertTopMap(mapInfo) == 1) {
							throw new Exception();
						}
						topMapManager.setConnection(null);
						newValue.setMapInfo(mapInfo);
					}
					String where = "FTreeTop = 1 AND FNodeId="
							+ newTopNode.getParent();
					// Finds the parent's tree-top map, where the new node will be shown; when none
					// exists, a "Root Map" is created and used instead.
					topMapManager.setConnection(conn);
					List<ExTopMapInfo> list = topMapManager.listTopMap(where,
							"", "");
					TopMapInfo pMap = null;
					if (list.size() == 0) {
						pMap = new TopMapInfo(1, "Root Map", 0, 0, true);
						topMapManager.insertTopMap(pMap);
					} else {
						pMap = list.get(0);
					}
					// insert map node
					ExTopMapNodeInfo mapNodeInfo = new ExTopMapNodeInfo();
					// The new node appears on the parent map at fixed position (100,100) with
					// map-node type 0.
					mapNodeInfo.setName(newTopNode.getName());
					mapNodeInfo.setNodeId(newTopNode.getId());
					mapNodeInfo.setTopId(pMap.getId());
					mapNodeInfo.setType(0);
					mapNodeInfo.setY(100);
					mapNodeInfo.setX(100);
					TopMapDetailManager topMapDetailManager = new TopMapDetailManager();
					topMapDetailManager.setConnection(conn);
					if (topMapDetailManager.insertTopMapDetail(mapNodeInfo) == 1) {
						throw new Exception();
					}
					newValue.setMapNodeInfo(mapNodeInfo);
					// First commit: node, own map and the map node on the parent map become
					// durable together.
					conn.commit();
					// For a non-zero type the same map-node object is pointed at the node's own
					// map (looked up by FNodeID) and inserted again. This happens in a second
					// transaction, so a failure here rolls back only this step.
					if (newTopNode.getType() != 0) {
						// add map node
						where = "FNodeID = " + newTopNode.getId();
						List<ExTopMapInfo> lst = topMapManager.listTopMap(
								where, "", "");
						TopMapInfo tmi = lst.get(0);
						mapNodeInfo.setNodeId(tmi.getNodeID());
						mapNodeInfo.setTopId(tmi.getId());
						if (topMapDetailManager.insertTopMapDetail(mapNodeInfo) == 1) {
							throw new Exception();
						}
						conn.commit();
					}
					// Polling starts only for types that DeviceTypes knows; unknown types are just
					// logged as unsupported.
					if (newTopNode.getType() != 0) {
						TypeInfo tpifo = DeviceTypes.instance().getTypeInfo(
								newTopNode.getType());
						if (null != tpifo) {
							PollNodes.instance().newPollNode(newTopNode);
						} else {
							logger.error(newTopNode.getType() + " not support.");
						}
					}
				} catch (Exception e) {
					ret = ErrorCode.ERR_IPEXSIT;
					try {
						// The error code depends on whether the failure came from the duplicate-IP
						// check; if the rollback itself fails the result is ERR_FAILURE.
						conn.rollback();
						if (ipExist) {
							ret = ErrorCode.ERR_IPEXSIT;
						} else {
							ret = ErrorCode.ERR_FAILURE;
						}
					} catch (SQLException e1) {
						ret = ErrorCode.ERR_FAILURE;
					}
					return ret;
				} finally {
					DBCloser.closeConnection(conn);
				}
				// On success, the client's request bean is replaced by the ack bean, which carries
				// the stored node, its map and its map node.
				updateBean.setNewValue(newValue);
				if (null != updateBean) {
					ret = ErrorCode.ERR_SUCCESS;
				} else {
					ret = ErrorCode.ERR_FAILURE;
				}
				return ret;
			}
		}
		}
		return ErrorCode.ERR_NOTSUPPORT;
	}

	/**
	 * Updates one row through the manager for the table code and returns its result; the topology
	 * node case below instead runs a multi-table transaction.
	 */
	public static int updateDB(UpdateDBBean updateBean, IoSession handler) {
		Object value = updateBean.getNewValue();
		switch (updateBean.getTblCode()) {
		case TableCode.TBL_TOPLINK_INFO:
			if (value instanceof TopLinkInfo) {
				TopLinkInfo linkInfo = (TopLinkInfo) value;
				TopLinkManager topLinkManager = new TopLinkManager();
				return topLinkManager.updateTopLink(linkInfo);
			}
		case TableCode.TBL_TOPMAPDETAIL_INFO: {
			if (value instanceof TopMapDetailInfo) {
				TopMapDetailInfo linkInfo = (TopMapDetailInfo) value;
				TopMapDetailManager topMapDetailManager = new TopMapDetailManager();
				return topMapDetailManager.updateTopMapDetail(linkInfo);

			}
		}
		case TableCode.TBL_USER_INFO:
			if (value instanceof UserInfo) {
				UserManager usrManager = new UserManager();
				return usrManager.updateUser((UserInfo) value);
			}
			break;
		case TableCode.TBL_TOPMAP_INFO:
			if (value instanceof TopMapInfo) {
				TopMapInfo mapInfo = (TopMapInfo) value;
				TopMapManager topMapManager = new TopMapManager();
				return topMapManager.updateTopMap(mapInfo);
			}
			break;
		case TableCode.TBL_TRAPRULE_INFO:
			if (value instanceof TrapRuleInfo) {
				// The rule is updated in the in-memory rules manager before it is written to the
				// database, so a database failure leaves the in-memory copy already changed.
				PluginManager.getRulesManager().updateTrapRule(
						(TrapRuleInfo) value);
				TrapRuleManager traprulemanager = new TrapRuleManager();
				return traprulemanager.updateTrapRule((TrapRuleInfo) value);
			}
			break;
		case TableCode.TBL_TRAP_INFO: {
			if (value instanceof TrapInfo) {
				TrapManager trapManager = new TrapManager();
				return trapManager.updateTrap((TrapInfo) value);
			}
			break;
		}
		case TableCode.TBL_TOP_INFO:
			// Updates a topology node. If its parent changed, the node and its whole subtree move:
			// new index, path and level, with its map nodes and links moved to the new parent's
			// map. Otherwise only the row and the optional picture change.
			if (value instanceof InsertTopNodeBean) {
				int ret = ErrorCode.ERR_SUCCESS;
				InsertTopNodeBean srcBean = (InsertTopNodeBean) value;
				TopNodeInfo srcInfo = srcBean.getNodeInfo();
				Connection conn = DBCreator.getConnection();
				boolean ipexist = false;
				try {
					// check if conflice
					TopInfoManager topInfoManager = new TopInfoManager();
					topInfoManager.setConnection(conn);
					String where = "FID=" + srcInfo.getId();
					conn.setAutoCommit(false);
					// The duplicate-IP check leaves out the node itself (FID != id), so keeping
					// its current IP is allowed.
					if (!srcInfo.getIp().equals("")) {
						String con = "FID !=" + srcInfo.getId()
								+ " AND FIP = " + quote(srcInfo.getIp());
						List<TopNodeInfo> list = topInfoManager.listTop(con,
								"", "");
						if (!list.isEmpty()) {
							ipexist = true;
							throw new Exception();
						}
					}
					// Id 0 only updates the picture id on the tree-top map whose node id is 0, and
					// returns at once.
					if (srcInfo.getId() == 0) {
						// only change this top node picture id
						TopMapManager mapManager = new TopMapManager();
						String fieldSet = "FPictureID=" + srcBean.getPictureId();
						where = "FNodeId=" + srcInfo.getId() + " AND FTreeTop=1";
						mapManager.updateMapInfo(fieldSet, where);
						return ErrorCode.ERR_SUCCESS;
					}
					List<TopNodeInfo> list = topInfoManager.listTop(where, "",
							"");
					if (!list.isEmpty()) {
						TopNodeInfo oldInfo = list.get(0);
						// A changed parent is detected by comparing the request with the stored
						// row for the same FID.
						if (srcInfo.getParent() != oldInfo.getParent()) {
							// list old tree
							List<TopNodeInfo> oldtree = topInfoManager
									.listTop("FPath like " + quote(srcInfo.getPath()
											+ "%"), "FPath", "");
							// Collects the ids of every node whose path starts with the node's
							// path, i.e. the node and its descendants, and records the node's old
							// parent along the way.
							String ids = "(";
							int oldparent = 0;
							for (TopNodeInfo nif : oldtree) {
								if (nif.getId() == srcInfo.getId()) {
									oldparent = nif.getParent();
								}
								ids += nif.getId() + ",";
							}
							// Replaces the trailing comma with a closing bracket; ids 7, 9, 12
							// give "(7,9,12)".
							ids = ids.substring(0, ids.length() - 1) + ")";
							// relocate
							where = "FParent = " + srcInfo.getParent()
									+ " OR FID = " + srcInfo.getParent();
							// Ordered by FPath, the first row is the new parent itself, and the
							// rest are its children. When the new parent is 0, a blank TopNodeInfo
							// stands in and the iterator is not advanced.
							Iterator<TopNodeInfo> newSiblItr = topInfoManager
									.listTop(where, "FPath", null).iterator();
							int nidx = 0;
							TopNodeInfo nParent = srcInfo.getParent() == 0 ? new TopNodeInfo()
									: newSiblItr.next();
							if (nParent.getId() != srcInfo.getParent()) {
								throw new Exception(
										"new parent top node not found.");
							}
							// change level
							srcInfo.setLevel(nParent.getLevel() + 1);
							boolean finded = false;
							// Looks for the first free child index. nidx counts 1, 2, 3 …
							// alongside the siblings, and stops at the first sibling whose index
							// is larger. Indexes 1, 2, 4 give 3; indexes 1, 2, 3 have no gap, so
							// nidx becomes 4 after the loop.
							while (newSiblItr.hasNext()) {
								TopNodeInfo nsibl = newSiblItr.next();
								if (nsibl.getIndex() > ++nidx) {
									finded = true;
									break;
								}
							}
							nidx = finded ? nidx : ++nidx;
							String proFix = String.valueOf(nidx);
							// The index becomes a four-character path segment: 7 becomes "0007",
							// and a number longer than four digits keeps only its first four, so
							// 12345 becomes "1234".
							if (proFix.length() <= 4) {
								proFix = "0000".substring(proFix.length())
										+ proFix;
							} else {
								proFix = proFix.substring(0, 4);
							}
							srcInfo.setPath(nParent.getPath() + proFix);
							// change index
							srcInfo.setIndex(nidx);
							srcInfo.setLevel(nParent.getLevel() + 1);
							// update top node into db
							topInfoManager.updateTop(srcInfo);
							// update child node path
							int deltLevel = srcInfo.getLevel()
									- oldInfo.getLevel();
							// Descendant paths get the old prefix swapped for the new one, and
							// their levels shift by the same delta. Moving from level 3 to under a
							// level-0 parent gives level 1, so the delta is -2.
							topInfoManager.updateChildPath(oldInfo.getPath(),
									srcInfo.getPath(), deltLevel);
							// update map
							TopMapManager mapManager = new TopMapManager();
							mapManager.setConnection(conn);
							// A picture id of -1 means the node's tree-top map picture is left
							// unchanged.
							if (-1 != srcBean.getPictureId()) {
								String fieldSet = "FPictureID="
										+ srcBean.getPictureId();
								where = "FNodeId=" + srcInfo.getId()
										+ " AND FTreeTop=1";
								mapManager.updateMapInfo(fieldSet, where);
							}
							where = "FNodeId=" + srcInfo.getParent()
									+ " AND FTreeTop=1";
							// The tree-top maps of the new and old parents are looked up; get(0)
							// below expects both to exist, and if either is missing the exception
							// rolls back.
							List listMap = mapManager.listTopMap(
									where, "", "");
							where = "FNodeId=" + oldparent + " AND FTreeTop=1";
							List listMap1 = mapManager
									.listTopMap(where, "", "");
							TopMapInfo npmapInfo = (TopMapInfo) listMap.get(0);
							TopMapInfo oldmapInfo = (TopMapInfo) listMap1.get(0);
							mapManager.setConnection(null);
							// update map node
							TopLinkManager linkManager = new TopLinkManager();
							linkManager.setConnection(conn);
							TopMapDetailManager topMapDetailManager = new TopMapDetailManager();
							topMapDetailManager.setConnection(conn);
							// Map nodes of the whole subtree move from the old parent's map to the
							// new parent's map. Any non-zero result aborts and rolls back the
							// move.
							String fsMapDetail = "FTopID = "
									+ npmapInfo.getId();
							where = "FTopID=" + oldmapInfo.getId()
									+ " AND FNodeId IN " + ids;
							if (0 != topMapDetailManager
									.updateMapDetailInfo(fsMapDetail, where)) {
								throw new Exception(
										"move node from old map to new map fail!");
							}
							// update top link
							where = "FTopId=" + oldmapInfo.getId()
									+ " AND (FTopNode IN " + ids
									+ " OR FLinkNode IN " + ids + ")";
							// Links on the old map that touch any moved node are moved to the new
							// map as well, again treating a non-zero result as failure.
							if (0 != linkManager.updateTopLinkInfo("FTopId="
									+ npmapInfo.getId(), where)) {
								throw new Exception("update top link top fail");
							}
							linkManager.setConnection(null);
						} else {
							// update topnode info
							topInfoManager.updateTop(srcInfo);
							topInfoManager.setConnection(null);
							// update map
							TopMapManager mapManager = new TopMapManager();
							if (-1 != srcBean.getPictureId()) {
								String fieldSet = "FPictureID="
										+ srcBean.getPictureId();
								where = "FNodeId=" + srcInfo.getId()
										+ " AND FTreeTop=1";
								mapManager.updateMapInfo(fieldSet, where);
							}
						}
					}
					// Commits every change above; the poll registry is updated afterwards, and
					// only for non-zero types that PluginManager treats as root devices.
					conn.commit();
					if (srcInfo.getType() != 0) {
						if (PluginManager.isRootDev(srcInfo.getType())) {
							PollNodes.instance().updatePollNode(srcInfo);
						}
					}
				} catch (Exception e) {
					ret = ErrorCode.ERR_IPEXSIT;
					try {
						// A rollback failure or a non-IP error gives ERR_FAILURE; the duplicate-IP
						// case gives ERR_IPEXSIT.
						conn.rollback();
						if (ipexist) {
							ret = ErrorCode.ERR_IPEXSIT;
						} else {
							ret = ErrorCode.ERR_FAILURE;
						}
					} catch (SQLException e1) {
						ret = ErrorCode.ERR_FAILURE;
					}
				} finally {
					DBCloser.closeConnection(conn);
				}
				return ret;
			}
		}
		return ErrorCode.ERR_NOTSUPPORT;

	}

	/**
	 * Deletes rows that match a where clause. Topology nodes and map nodes also remove dependent
	 * rows in the same transaction, and unknown table codes give ERR_FAILURE.
	 */
	public static int deleteDB(int tblCode, String where, IoSession handler) {
		switch (tblCode) {
		case TableCode.TBL_TOPLINK_INFO: {
			TopLinkManager topLinkManager = new TopLinkManager();
			return topLinkManager.deleteTopLink(where);
		}
		case TableCode.TBL_TOPMAP_INFO: {
			TopMapManager topMapManager = new TopMapManager();
			return topMapManager.deleteTopMap(where);
		}
		case TableCode.TBL_TOP_INFO:
			// An empty or null where clause is refused with ERR_FORBID, which blocks deleting
			// every node. A clause that matches nothing returns success without touching the
			// database.
			if (null != where && !where.equals("")) {
				TopInfoManager topInfoManager = new TopInfoManager();
				List<TopNodeInfo> ifos = topInfoManager.listTop(where, null,
						null);
				if (ifos.size() > 0) {
					Iterator<TopNodeInfo> itrids = ifos.iterator();
					TopNodeInfo ifo = itrids.next();
					// Builds the id list from the matched nodes; ids 3 and 8 give " (3,8) ".
					StringBuffer ids = new StringBuffer(" (");
					ids.append(ifo.getId());
					while (itrids.hasNext()) {
						ifo = itrids.next();
						ids.append(",").append(ifo.getId());
					}
					ids.append(") ");
					// Deletion goes from dependents to owners: links, then map nodes, then maps,
					// then the nodes themselves. All of it is on one connection and committed
					// once.
					Connection conn = DBCreator.getConnection();
					try {
						conn.setAutoCommit(false);
						TopLinkManager topLinkManager = new TopLinkManager();
						topLinkManager.setConnection(conn);
						String idwhere = ids.toString();
						StringBuffer linkwhere = new StringBuffer();
						linkwhere.append(" (FTopNode IN ").append(idwhere)
								.append(")");
						linkwhere.append(" OR (FLinkNode IN ").append(idwhere)
								.append(")");
						linkwhere
								.append(" OR (FTopID IN (SELECT FID FROM t_topmap_info WHERE FNodeId IN ")
								.append(idwhere).append("))");
						// Removes links that touch a deleted node, or that lie on any map owned by
						// a deleted node.
						if (topLinkManager.deleteTopLink(linkwhere.toString()) == 1) {
							throw new Exception("delete link error where:"
									+ linkwhere);
						}
						topLinkManager.setConnection(null);
						StringBuffer mnwhere = new StringBuffer(" (FNodeID IN ")
								.append(idwhere).append(")");
						mnwhere.append(" OR (FTopID IN (SELECT FID FROM t_topmap_info WHERE FNodeId IN ");
						mnwhere.append(idwhere).append("))");
						TopMapDetailManager topMapDetailManager = new TopMapDetailManager();
						topMapDetailManager.setConnection(conn);
						// Removes map nodes for the deleted nodes, and every map node on their
						// maps, before those maps go away.
						if (topMapDetailManager.deleteTopMapDetail(mnwhere
								.toString()) == 1) {
							throw new Exception("delete map node fail where:"
									+ linkwhere);
						}
						topMapDetailManager.setConnection(null);
						String mapWhere = "FNodeId IN " + idwhere;
						TopMapManager topMapManager = new TopMapManager();
						topMapManager.setConnection(conn);
						if (1 == topMapManager.deleteTopMap(mapWhere)) {
							throw new Exception(
									"delete t_topmap_info fail where:"
											+ mapWhere);
						}
						topMapManager.setConnection(null);
						topInfoManager.setConnection(conn);
						// The node rows are deleted with the caller's original where clause, not
						// the collected id list.
						if (1 == topInfoManager.deleteTop(where)) {
							throw new Exception(
									"delete t_topnode_info fail where:" + where);
						}
						topInfoManager.setConnection(null);
						conn.commit();
						// After the commit, each deleted root-device node of non-zero type is
						// dropped from polling, with a warning logged.
						Iterator<TopNodeInfo> itr = ifos.iterator();
						String log = picker
								.getString("log.warn.pollnodedel");
						while (itr.hasNext()) {
							TopNodeInfo info = itr.next();
							if (info.getType() != 0) {
								if (PluginManager.isRootDev(info.getType())) {
									if (logger.isWarnEnabled()) {
										logger.warn(picker.getString(String.format(log,
												info.getIp())));
									}
									PollNodes.instance().removePollNode(
											info.getId());
								}
							}
						}
						return ErrorCode.ERR_SUCCESS;
					} catch (Exception e) {
						try {
							logger.error(e);
							conn.rollback();
						} catch (SQLException e1) {
							return ErrorCode.ERR_FAILURE;
						}
						return ErrorCode.ERR_FAILURE;
					} finally {
						DBCloser.closeConnection(conn);
					}
				}
				return ErrorCode.ERR_SUCCESS;
			}
			return ErrorCode.ERR_FORBID;
		// Deletes map nodes and their links. The caller may pass a clause of the form "<top
		// filter> AND FNodeID IN (…)", which is split at that marker. "FTopID=5 AND FNodeID IN
		// (3,4)" gives a top part "FTopID=5 " and a node part "(3,4)".
		case TableCode.TBL_TOPMAPDETAIL_INFO: {
			StringBuffer ndWhere = new StringBuffer("");
			StringBuffer tpWhere = new StringBuffer();
			String ndTag = "AND FNodeID IN ";
			if (where.contains(ndTag)) {
				int ndTagidx = where.indexOf(ndTag);
				ndWhere.append(where.substring(ndTagidx + ndTag.length()));
				tpWhere.append(where.substring(0, ndTagidx));
			} else {
				// Without the marker, both buffers start as "(" (length 1), which tells the branch
				// below to build the lists from the matching rows.
				ndWhere.append("(");
				tpWhere.append("(");
			}
			Connection conn = DBCreator.getConnection();
			try {
				conn.setAutoCommit(false);
				TopMapDetailManager topMapDetailManager = new TopMapDetailManager();
				topMapDetailManager.setConnection(conn);
				int result = 1;
				int ret = 0;
				StringBuffer linkWhere = new StringBuffer();
				// Builds both lists from the matching map nodes: rows (node 3, top 5) and (node 4,
				// top 5) give nodes "(3, 4) " and tops "(5) ". A top id is skipped only when it
				// repeats the row just before it.
				if (ndWhere.length() == 1) {
					List<?> tmdetails = topMapDetailManager.listTopMapDetail(
							where, "", "");
					Iterator itr = tmdetails.iterator();
					int topId = -1;
					while (itr.hasNext()) {
						TopMapDetailInfo info = (TopMapDetailInfo) itr.next();
						ndWhere.append(info.getNodeId());
						if (topId != info.getTopId()) {
							if (tpWhere.length() > 1) {
								tpWhere.append(", ");
							}
							tpWhere.append(info.getTopId());
						}
						if (!itr.hasNext()) {
							ndWhere.append(") ");
							tpWhere.append(") ");
						} else {
							ndWhere.append(", ");
						}
						topId = info.getTopId();
					}
					if (ndWhere.length() >= 1) {
						linkWhere.append("(FLinkNode IN ").append(ndWhere);
						linkWhere.append(" OR FTopNode IN ").append(ndWhere)
								.append(") AND FTopID IN").append(tpWhere);
						TopLinkManager topLinkManager = new TopLinkManager();
						ret = topLinkManager.deleteTopLink(linkWhere
								.toString());
						result = topMapDetailManager
								.deleteTopMapDetail(where);
					}
				} else {
					// With a split clause, links touching the listed nodes are deleted within the
					// caller's top filter, and then the map nodes matching the full clause are
					// deleted.
					linkWhere.append("(FLinkNode IN ").append(ndWhere);
					linkWhere.append(" OR FTopNode IN ").append(ndWhere)
							.append(") AND ").append(tpWhere);
					TopLinkManager topLinkManager = new TopLinkManager();
					topLinkManager.setConnection(conn);
					ret = topLinkManager.deleteTopLink(linkWhere.toString());
					result = topMapDetailManager
							.deleteTopMapDetail(where);
				}
				// The link result wins when it is non-zero; otherwise the map-node result decides.
				// Any non-zero value rolls back and is returned as is.
				ret = ret == 0 ? result : ret;
				if (ret != 0) {
					conn.rollback();
				} else {
					conn.commit();
				}
				return ret;
			} catch (Exception e) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
				}
				return ErrorCode.ERR_FAILURE;
			} finally {
				DBCloser.closeConnection(conn);
			}
		}
		case TableCode.TBL_USER_INFO: {
			UserManager usrManager = new UserManager();
			return usrManager.deleteUser(where);
		}
		case TableCode.SIMP_TBL_PICTURE_INFO: {
			PictureInfoManager pictureManager = new PictureInfoManager();
			return pictureManager.deletePictureInfo(where);
		}
		default:
			return ErrorCode.ERR_FAILURE;
		}
	}

	/**
	 * Counts rows only for the syslog and trap tables; any other table code gives 0.
	 */
	public static int queryDBCount(int tblCode, String where) {
		switch (tblCode) {
		case TableCode.TBL_SYSLOG_INFO: {
			SyslogManager syslogManager = new SyslogManager();
			return syslogManager.countSyslogInfo(where);
		}
		case TableCode.TBL_TRAP_INFO: {
			TrapManager trapManager = new TrapManager();
			return trapManager.countTrap(where);
		}
		}
		return 0;
	}
}
